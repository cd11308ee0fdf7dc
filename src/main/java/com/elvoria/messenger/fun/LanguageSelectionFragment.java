/*
 * Lets the user pick content languages from a three-column grid filled by FunPageApi. The chosen
 * ids live in selectedLanguageIds, which is loaded from AppPreferences. The tap handler,
 * onBindViewHolder and the proceed button all read or change that set. The languages field keeps
 * the full server list, while the adapter shows that list or a prefix-filtered copy of it. Proceed
 * saves the set and returns to MainActivity. The host must implement OnFragmentInteractionListener
 * or attaching fails.
 */
package com.elvoria.messenger.fun;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.MainActivity;
import com.elvoria.messenger.R;
import com.elvoria.messenger.chat.ItemClickListener;
import com.elvoria.messenger.databinding.LanguagesBinding;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.Language;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.core.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Lets the user pick the languages of the fun content.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface.
 */
public class LanguageSelectionFragment extends BaseFragment implements
    SearchView.OnQueryTextListener {
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private String param1;
  private String param2;

  private OnFragmentInteractionListener listener;
  private LanguagesBinding binding;
  /**
   * Ids are stored as strings made by prefixing "" to the numeric id, so 7 becomes "7". The tap
   * handler and onBindViewHolder both use this form, so they stay consistent.
   */
  private Set<String> selectedLanguageIds;

  /**
   * Filtering never replaces this list, so an empty query restores every language.
   */
  private List<Language> languages = new ArrayList<>();
  /**
   * The adapter starts on the same empty list; after loading, both point to the server list.
   */
  private LanguageAdapter adapter = new LanguageAdapter(languages);

  public LanguageSelectionFragment() {
    // Required empty public constructor
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      param1 = getArguments().getString(ARG_PARAM1);
      param2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_language_selection,
        container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // This must be loaded before setupRecycler, because binding rows calls contains on the set.
    selectedLanguageIds = AppPreferences.getInstance().getSelectedLanguages();

    setupRecycler();

    binding.languageProgress.setVisibility(View.VISIBLE);
    new FunPageApi().getLanguages(new SimpleCallback() {
      @Override public void onSuccess(Object data) {
        // The success payload is cast unchecked to a list of Language.
        onLanguagesLoaded((List<Language>) data);
      }

      @Override public void onFailure(Object error) {
        onLanguagesFailed((String) error);
      }

      private void onLanguagesLoaded(List<Language> data) {
        // A result arriving after detach is dropped, since the views may be gone.
        if (getActivity() == null) {
          return;
        }
        // This replaces the full list used by filtering; a query already typed is not re-applied
        // to the new data.
        languages = data;
        adapter.setItems(languages);
        binding.languageProgress.setVisibility(View.GONE);
      }

      private void onLanguagesFailed(String error) {
        // The failure can arrive after the fragment is detached; it is dropped then.
        if (getActivity() == null) {
          return;
        }
        binding.languageProgress.setVisibility(View.GONE);
        // The error text is empty, so a fixed message is shown, with a retry that sends the request again.
        final SimpleCallback retry = this;
        Snackbar.make(binding.getRoot(), "Could not load languages.", Snackbar.LENGTH_INDEFINITE)
            .setAction("Retry", v -> {
              binding.languageProgress.setVisibility(View.VISIBLE);
              new FunPageApi().getLanguages(retry);
            }).show();
      }
    });

    // The label hides while the search field is open and comes back on close.
    binding.languageSearch.setOnSearchClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        binding.searchForLanguageLabel.setVisibility(View.INVISIBLE);
      }
    });

    binding.languageSearch.setOnCloseListener(new SearchView.OnCloseListener() {
      @Override
      public boolean onClose() {
        binding.searchForLanguageLabel.setVisibility(View.VISIBLE);
        // Returning false leaves the default close behaviour to the SearchView.
        return false;
      }
    });

    binding.languageSearch.setOnQueryTextListener(this);

  }

  private void setupRecycler() {
    binding.languagesList.setAdapter(adapter);
    binding.languagesList
        .setItemAnimator(new DefaultItemAnimator());
    binding.languagesList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    binding.languagesList.addOnItemTouchListener(new ItemClickListener(getContext(),
        binding.languagesList, new ItemClickListener.ItemTouchCallback() {
      // Selection is read from the view's own selected flag, not from the set. The position
      // indexes the adapter's current, possibly filtered, list: with "fr" typed, position 0 is the
      // first language starting with "fr".
      @Override public void onItemClick(View view, int position) {
        //check if view is already selected
        if(!view.isSelected()) {
          selectedLanguageIds.add("" + adapter.getItems().get(position).getFunlanguage_id());
          view.setSelected(true);
          ((CardView) view).setCardBackgroundColor(getResources().getColor(R.color.dark_blue));
          ((TextView) view.findViewById(R.id.tv_language_text)).setTextColor(getResources
              ().getColor(R.color.white));
          // The size reaches 1 only when going from none to one selection, so the button turns
          // blue on the first pick and turns gray again when the last one is removed.
          if(selectedLanguageIds.size() == 1) {
            binding.proceedButton.setBackgroundColor(getActivity().getResources().getColor(R.color.dark_blue));
          }
        }
        else {
          view.setSelected(false);
          selectedLanguageIds.remove("" + adapter.getItems().get(position).getFunlanguage_id());
          if(selectedLanguageIds.size() == 0) {
            binding.proceedButton.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
          }
          ((CardView) view).setCardBackgroundColor(getResources().getColor(R.color.language_card_background));
          ((TextView) view.findViewById(R.id.tv_language_text)).setTextColor(getResources()
              .getColor(
                  R.color.black));
        }
      }

      @Override public void onItemLongClick(View view, int position) {
      }
    }));

    binding.proceedButton.setOnClickListener(view -> {
      // With nothing selected, proceeding is blocked and nothing is saved.
      if (selectedLanguageIds.size() < 1) {
        Toast.makeText(getContext(), R.string.please_select_at_least_one_language,
            Toast.LENGTH_SHORT).show();
        return;
      }

      AppPreferences.getInstance().setSelectedLanguages(selectedLanguageIds);
      Intent intent = new Intent(getContext(), MainActivity.class);
      // These flags bring an existing MainActivity to the top and clear the activities above it;
      // the host activity is then finished.
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      getActivity().finish();
      Log.i(tag, "The selected language list: " + selectedLanguageIds);
    });
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Any host that does not implement the interface throws on attach.
    if (context instanceof OnFragmentInteractionListener) {
      listener = (OnFragmentInteractionListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnFragmentInteractionListener");
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Returning false lets the SearchView handle submit itself; filtering already happens as text
    // changes.
    return false;
  }

  @Override
  public boolean onQueryTextChange(String newText) {
    filterLanguages(newText);
    return true;
  }

  /**
   * Matches by case-insensitive prefix against the full list, so "en" matches "English". An empty
   * query matches everything, because every string starts with "".
   */
  private void filterLanguages(String query) {
    List<Language> filteredLanguages = new ArrayList<>();
    for(Language language : languages) {
      if(language.getLanguage().toLowerCase().startsWith(query.toLowerCase())) {
        filteredLanguages.add(language);
      }
    }

    adapter.setItems(filteredLanguages);
  }

  /**
   * Must be implemented by activities that contain this fragment.
   */
  public interface OnFragmentInteractionListener {
  }

  class LanguageViewHolder extends RecyclerView.ViewHolder {
    TextView languageText;

    LanguageViewHolder(View itemView) {
      super(itemView);

      languageText = itemView.findViewById(R.id.tv_language_text);
    }
  }

  class LanguageAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
    private List<Language> items;

    LanguageAdapter(List<Language> items) {
      this.items = items;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(getContext())
          .inflate(R.layout.language_card, parent, false);
      return new LanguageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
      // Colours and selected state are recomputed from the set on every bind, so recycled cards
      // never keep another row's selection.
      Language item = items.get(position);
      holder.languageText.setText(item.getLanguage());
      //if the language is in selected languages get them selected
      if(selectedLanguageIds.contains("" + item.getFunlanguage_id())) {
        holder.itemView.setSelected(true);
        ((TextView) holder.itemView.findViewById(R.id.tv_language_text)).setTextColor
            (getResources().getColor(R.color.white));
        ((CardView) holder.itemView).setCardBackgroundColor(getResources().getColor(R.color.dark_blue));
      }
      else {
        holder.itemView.setSelected(false);
        ((CardView) holder.itemView).setCardBackgroundColor
            (getResources().getColor(R.color.language_card_background));
        ((TextView) holder.itemView.findViewById(R.id.tv_language_text)).setTextColor
            (getResources().getColor(R.color.black));
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }

    /**
     * The list reference is swapped and the whole grid is refreshed, not individual rows.
     */
    public void setItems(List<Language> items) {
      this.items = items;
      notifyDataSetChanged();
    }

    public List<Language> getItems() {
      return items;
    }
  }
}
