/*
 * Shows a form for creating or editing a page, chosen by the integer mode in the arguments: 11 and
 * 13 create, 12 edits, and only mode 12 gets the admins menu and a pre-filled form. onCreateView
 * starts the category and language downloads that fill the two spinners, and in edit mode
 * onViewCreated also fetches the page's stored category and language. The spinner listeners, the
 * image picker result and these lookups all write the shared categoryId, languageId, coverBitmap
 * and coverPicName fields, which createPage and savePage validate and then send. Spinner selection
 * is applied both when the lists arrive and when the stored ids arrive, so the two requests may
 * finish in either order. On success the host activity is finished, in some cases after opening
 * the page.
 */
package com.elvoria.messenger.fun;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.elvoria.messenger.BaseFragment;
import com.elvoria.messenger.R;
import com.elvoria.messenger.databinding.CreatePageBinding;
import com.elvoria.messenger.images.ImageLoader;
import com.elvoria.messenger.images.ImageSelector;
import com.elvoria.messenger.network.Category;
import com.elvoria.messenger.network.FunItem;
import com.elvoria.messenger.network.FunPageApi;
import com.elvoria.messenger.network.Language;
import com.elvoria.messenger.network.SimpleCallback;
import com.elvoria.messenger.profile.Page;

import java.util.ArrayList;
import java.util.List;

public class CreatePageFragment extends BaseFragment implements View.OnClickListener{
    private static final java.lang.String TAG = "CREATE_PAGE_FRAGMENT";
    private CreatePageBinding binding;
    private Bitmap coverBitmap;
    private java.lang.String pageName;
    private java.lang.String pageDescription;
    private java.lang.String pagePicPath;
    /**
     * Server id of the page being edited; it is sent by savePage, used for the cover upload and
     * passed to the admins screen.
     */
    private int pageId;
    private ImageSelector imagePicker;
    private String coverPicName;
    private FunPageApi pageService;
    /**
     * 0 means no language has been chosen, and validateInputs rejects 0; the same holds for
     * categoryId below.
     */
    private int languageId = 0;
    private int categoryId = 0;
    /**
     * Replaced by the list the server returns, so positions here match the spinner's positions.
     */
    private List<Language> languages = new ArrayList();
    private List<Category> categories = new ArrayList();
    private ImageLoader imageLoader;
    /**
     * 11 or 13 builds a create form, 12 an edit form; other values get the edit title but no
     * button action.
     */
    private int mode;
    private Page page;

    public static CreatePageFragment newInstance(Bundle args) {
        CreatePageFragment fragment = new CreatePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The keys written here must match the ones onCreate reads back.
     */
    public static Bundle createArguments(int mode, java.lang.String pageName, java.lang.String pageDescription, java.lang.String pagePicPath, int pageId, Page page){
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putString("page_name", pageName);
        args.putString("page_description", pageDescription);
        args.putString("page_pic_path", pagePicPath);
        args.putInt("page_id", pageId);
        args.putParcelable("page", page);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, so mode is 0 and the edit title is
        // shown.
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
            pageName = getArguments().getString("page_name");
            pagePicPath = getArguments().getString("page_pic_path");
            pageId = getArguments().getInt("page_id");
            pageDescription = getArguments().getString("page_description");
            page = getArguments().getParcelable("page");
        }
        pageService = new FunPageApi();
        enableMenuForEdit();
        if(mode != 11 && mode != 13) {
            getActivity().setTitle("Edit Page");
        } else{
            getActivity().setTitle("Create New Page");
        }
        // Built with the fragment so that picker results can come back through onActivityResult.
        imagePicker = new ImageSelector(this);
    }

    private void enableMenuForEdit() {
        if(mode == 12){
            setHasOptionsMenu(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_create_page,
                        container, false);
        binding.getRoot()
        .setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view,
                                   MotionEvent motionEvent) {
                //Here we consume the touch event so that the touch events (like the one just below action bar or below bottom navigation view) after this view
                //won't bother the parent and any event like accidental slide left or right won't be triggered.

                return true;
            }
        });
        binding.categorySpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Reads by spinner position from categories, which works because
                        // setCategories stores the same list the adapter displays.
                        categoryId = categories.get(i).getFuncategory_id();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );
        binding.audienceSpinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener(){

                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // languages holds the placeholder at index 0, so spinner positions line up
                        // with list indexes here.
                        languageId = languages.get(i).getFunlanguage_id();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                }
        );
        imageLoader = new ImageLoader(getActivity());
        // Started here rather than in onCreate because the callbacks write to binding, which
        // exists only from this point.
        loadSpinnerData();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.profileImageContainer.setOnClickListener(this);
        // Modes 11 and 13 wire the button to createPage; mode 12 wires it to savePage and
        // pre-fills the form; any other mode leaves the button with no listener.
        if(mode == 11 || mode == 13) {
            binding.createPageButton.setText("Create Page");
            binding.createPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    createPage();
                }
            });
        }else if(mode == 12){
            binding.createPageButton.setText("Save Page");
            binding.createPageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    savePage();
                }
            });
            loadPageDetails();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.chat_edit_page, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case (R.id.menu_page_manage_admins):{
                openManageAdmins();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /***
     * Opens the activity with the list of admins to the page.
     */
    private void openManageAdmins() {
        // The admins screen receives only the page id, under the key page_id.
        Intent i = new Intent(getContext(), ManageAdminsActivity.class);
        i.putExtra("page_id", pageId); //Pass the page id
        startActivity(i);
    }

    private void savePage() {
        // Trimmed text is used only for validation; the request below sends the description
        // untrimmed.
        java.lang.String pageName = binding.titleInput.getText().toString().trim();
        java.lang.String description = binding.descriptionInput.getText().toString().trim();
        if(validateInputs(pageName, description, categoryId, languageId)) {
            // Disables the form and shows the progress bar while the request is pending; both
            // callbacks undo this.
            binding.getRoot().setEnabled(false);
            binding.progressBar.setVisibility(View.VISIBLE);
            // The page id is sent as a string, and the title is not sent because edit mode locks
            // it.
            pageService.editPage("" + pageId,
                        binding.descriptionInput.getText().toString(),
                        languageId,
                        categoryId,
                        new SimpleCallback<java.lang.String, java.lang.String>(){
                            @Override
                            public void onSuccess(java.lang.String result) {
                                // A cover is uploaded only if one was picked in this session;
                                // otherwise the edit just finishes the activity without opening
                                // the page.
                                if (coverBitmap != null) {
                                    pageService.uploadCoverPic(pageId, coverBitmap, coverPicName, new SimpleCallback<java.lang.String, java.lang.String>() {
                                        @Override
                                        public void onSuccess(java.lang.String result) {
                                            onUploadSuccess(result);
                                        }

                                        @Override
                                        public void onFailure(java.lang.String error) {
                                            onUploadFailure(error);
                                        }

                                        private void onUploadSuccess(java.lang.String result) {
                                            // The callback can arrive after the fragment has left
                                            // its activity, so nothing is done without one.
                                            if (getActivity() != null) {
                                                openPage(pageId, pageName);
                                                getActivity().finish();
                                            }
                                        }

                                        private void onUploadFailure(java.lang.String error) {
                                            Log.e(TAG, "uploadCoverPic -> Failure : " + error);
                                            // The activity stays open on a failed upload so the
                                            // user can pick again and retry.
                                            if (getActivity() != null) {
                                                Toast.makeText(getActivity(), "Could not upload the cover picture.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                                // Reached on both branches above, so the form is restored whether
                                // an upload was started or the activity was finished.
                                binding.progressBar.setVisibility(View.GONE);
                                binding.getRoot().setEnabled(true);
                            }

                            @Override
                            public void onFailure(java.lang.String error) {
                                onEditFailure(error);
                            }
                            
                            // Only restores the form; no message is shown for a failed edit.
                            private void onEditFailure(java.lang.String error) {
                                binding.progressBar.setVisibility(View.GONE);
                                binding.getRoot().setEnabled(true);
                            }

                        });
        }
    }

    /**
     * Checks name, then description, then category, then language, and shows a toast only for the
     * first one that fails. A length is never negative, so each length test comes down to being
     * below the minimum from resources; with a minimum of 3, the name "ab" fails and nothing after
     * it is checked.
     */
    private boolean validateInputs(java.lang.String pageName, java.lang.String description, int categoryId, int languageId) {
        if(pageName.length() < getResources().getInteger(R.integer.CreatPageNameMinSize) && pageName.length() >= 0){
            Toast.makeText(getActivity(), "Set page name at least " + getResources().getInteger(R.integer.CreatPageNameMinSize) + " characters long", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(description.length() < getResources().getInteger(R.integer.CreatePageDescriptionMinSize) && description.length() >= 0){
            Toast.makeText(getActivity(), "Set page description at least " + getResources().getInteger(R.integer.CreatePageDescriptionMinSize) + " characters long", Toast.LENGTH_SHORT).show();
            return false;
        }else if(categoryId == 0){
            Toast.makeText(getActivity(), "Please select a Category.", Toast.LENGTH_SHORT).show();
            return false;
        }else if(languageId == 0){
            Toast.makeText(getActivity(), "Please select Target Audience.", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    /**
     * Fills the form from the arguments and locks the title, so a page cannot be renamed here.
     */
    private void loadPageDetails(){
        binding.titleInput.setText(pageName);
        binding.titleInput.setEnabled(false);
        imageLoader.loadImageWithColorPlaceholder(pagePicPath, binding.profileImageContainer);
        binding.descriptionInput.setText(pageDescription);

        pageService.getPageDetails(pageId, new FunPageApi.FunItemsCallback() {
            @Override
            public void onSuccess(List<FunItem> funpages) {
                // When several items come back, the last one decides; nested detail fields are
                // preferred over the item's own fields when present.
                for(FunItem item : funpages){
                    if(item.getFunPageDetail() != null){
                        categoryId = item.getFunPageDetail().getFuncategoryId();
                        languageId = item.getFunPageDetail().getFunlanguageId();
                    }else{
                        categoryId = item.getFuncategoryId();
                        languageId = item.getFunlanguageId();
                    }
                }
                // Applies the ids to whatever lists have loaded; if a list has not arrived yet,
                // its load callback applies the selection again later.
                selectCategory(categories);
                selectLanguage(languages);
            }

            @Override
            public void onFailure() {
                //Ignore
            }
        });

    }

    private void createPage(){
        java.lang.String pageName = binding.titleInput.getText().toString().trim();
        java.lang.String description = binding.descriptionInput.getText().toString().trim();
        if (validateInputs(pageName, description, categoryId, languageId)) {
            // Both sides need coverBitmap to be null, so this comes down to that one test: a cover
            // must be picked in this session even when pagePicPath is set.
            if(coverBitmap == null && pagePicPath == null || coverBitmap == null ){
                Toast.makeText(getContext(), "Please select a cover picture for the page.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The root, the button and the image container are all disabled so that no second
            // request or image pick can start while the first is running; onCreateFailure enables
            // them again.
            binding.getRoot().setEnabled(false);
            binding.createPageButton.setEnabled(false);
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.getRoot().findViewById(R.id.iv_profile_image_container).setEnabled(false);
            // Title and description are sent untrimmed, although validation used the trimmed text.
            pageService.createPageWithCoverPic(binding.titleInput.getText().toString(),
                    binding.descriptionInput.getText().toString(),
                    languageId,
                    categoryId,
                    coverBitmap,
                    coverPicName,
                    new SimpleCallback<Long, java.lang.String>(){
                        @Override
                        public void onSuccess(Long result) {
                            onCreateSuccess(result);
                        }

                        @Override
                        public void onFailure(java.lang.String error) {
                            onCreateFailure(error);
                        }

                        private void onCreateSuccess(Long result) {
                            // result is the new page id, narrowed to int; only mode 11 opens the
                            // new page, while mode 13 just finishes.
                            if (getActivity() != null) {
                                if (mode == 11) {
                                    openPage(result.intValue(), pageName);
                                }
                                getActivity().finish();
                            }
                        }

                        private void onCreateFailure(java.lang.String error) {
                            Log.e(TAG, "createPageWithCoverPic -> Failure : " + error);
                            // The error string PageNameSame gets a dialog; any other error gets a
                            // short toast.
                            if ("PageNameSame".equals(error)) {
                                if (getContext() != null) {
                                    new AlertDialog.Builder(getContext())
                                            .setTitle("Could not create page.")
                                            .setMessage("A page with the same name already exists.")
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                }
                            } else if (getContext() != null) {
                                Toast.makeText(getContext(), "Could not create page.", Toast.LENGTH_SHORT).show();
                            }
                            // Runs for every failure, so the form is always usable again
                            // afterwards.
                            binding.progressBar.setVisibility(View.GONE);
                            binding.getRoot().findViewById(R.id.iv_profile_image_container).setEnabled(true);
                            binding.createPageButton.setEnabled(true);
                            binding.getRoot().setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Does nothing without a context; otherwise passes the page id, the fixed tag "o" and the name
     * to the navigator.
     */
    private void openPage(int pageId, java.lang.String pageName) {
        if (getContext() != null) {
            PageNavigator.Companion.openPageItems(
                    getContext(),
                    pageId,
                    "o",
                    pageName
            );
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.iv_profile_image_container):
                /***
                 * On Android M and above the write to external storage and camera permissions are checked first.
                 * If they are provided, the select image option is shown.
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || getContext().checkSelfPermission(Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
                    // Asks for both permissions together; the code 111 is what
                    // onRequestPermissionsResult matches on.
                    requestPermissions(new java.lang.String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                            111);
                } else {
                    //Permission already granted
                    imagePicker.selectSelfieImage("Choose page cover");
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull java.lang.String[] permissions,
                                           @NonNull int[] grantResults) {
        // Opens the picker only if every entry in grantResults is granted; an empty array leaves
        // granted true and also opens it.
        if (requestCode == 111) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                //Permission granted
                imagePicker.selectSelfieImage("Choose page cover");
            } else {
                Toast.makeText(getActivity(), "Please provide the required permission.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the picker; a loaded image becomes the cover sent by
        // createPage or savePage, and its name is the last segment of its Uri.
        imagePicker.handleCropResult(requestCode, resultCode, data, new ImageSelector.ImageResultListener() {
            @Override
            public void onImageLoaded(Uri imageUri,
                                      Bitmap image) {
                coverBitmap = image;
                binding.profileImageContainer.setImageBitmap(coverBitmap);
                coverPicName = imageUri.getLastPathSegment();
            }

            @Override
            public void onError(Throwable error) {
                Toast.makeText(getActivity(), "Could not complete the action.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts two independent requests; each one installs its spinner adapter and reapplies the
     * current selection when it returns.
     */
    public void loadSpinnerData() {
        pageService.getFunCategories(new SimpleCallback<List<Category>, java.lang.String>(){
            @Override
            public void onSuccess(List<Category> categories) {
                onCategoriesLoaded(categories);
            }

            @Override
            public void onFailure(java.lang.String error) {
                onCategoriesFailed(error);
            }
            private void onCategoriesLoaded(List<Category> categories) {
                // Results that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null) {
                    return;
                }
                CategoryAdapter adapter = new CategoryAdapter(getActivity(),R.layout.create_page_lanandcat_resource, R.id.tv_lan_cat, categories);
                setCategories(categories);
                binding.categorySpinner.setAdapter(adapter);
                selectCategory(categories);
            }

            private void onCategoriesFailed(java.lang.String error) {
                //FIXME how to handle this error
            }
        });

        pageService.getLanguages(new SimpleCallback<List<Language>, java.lang.String>(){
                                     @Override
                                     public void onSuccess(List<Language> languages) {
                                         onLanguagesLoaded(languages);
                                     }

                                     @Override
                                     public void onFailure(java.lang.String error) {
                                         onLanguagesFailed(error);
                                     }
                                    private void onLanguagesLoaded(List<Language> languages) {
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // The placeholder is inserted after the adapter is built,
                                        // but the adapter keeps this same list object, so the
                                        // placeholder shows at position 0 and every real language
                                        // moves down one place.
                                        LanguageAdapter adapter = new LanguageAdapter(getActivity(), R.layout.create_page_lanandcat_resource, R.id.tv_lan_cat,languages);
                                        setLanguages(languages);
                                        languages.add(0, new Language(0, "Select a Language"));
                                        binding.audienceSpinner.setAdapter(adapter);
                                        selectLanguage(languages);
                                    }

                                    private void onLanguagesFailed(java.lang.String error) {
                                        //FIXME how to handle this error
                                    }
                                });
    }

    /**
     * Starts scanning at 1 because index 0 holds the placeholder, and falls back to position 0
     * when nothing matches; with languageId 7 stored at index 3, the spinner is set to 3. Nothing
     * happens while languageId is 0.
     */
    private void selectLanguage(List<Language> languages) {
        if(binding.audienceSpinner != null && languageId != 0){
            int position = 0;
            for(int i = 1; i < languages.size(); i++){
                if(languages.get(i).getFunlanguage_id() == languageId){
                    position = i;
                    break;
                }
            }
            binding.audienceSpinner.setSelection(position);
        }
    }

    /**
     * Uses the same scan from index 1, although categories have no placeholder; a match at index 0
     * still ends up selected because position starts at 0.
     */
    private void selectCategory(List<Category> categories) {
        if(binding.categorySpinner != null && categoryId != 0){
            int position = 0;
            for(int i = 1; i < categories.size(); i++){
                if(categories.get(i).getFuncategory_id() == categoryId){
                    position = i;
                    break;
                }
            }
            binding.categorySpinner.setSelection(position);
        }
    }

    /**
     * Renders the language list with the row layout, inflating a new row on every call; it holds
     * the same list passed to the constructor, so later changes to that list show up here.
     */
    private class LanguageAdapter extends ArrayAdapter<Language>{
        List<Language> languages = new ArrayList<>();

        public LanguageAdapter(Context context, int resource, int textViewResourceId, List<Language> objects){
            super(context, resource, textViewResourceId, objects);
            this.languages = objects;
        }

        @Override
        public int getCount() {
            return languages.size();
        }

        /**
         * convertView is not reused; the closed spinner and the drop-down both show getLanguage
         * text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflator = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            View v = layoutInflator.inflate(R.layout.create_page_lanandcat_resource, null, false);

            TextView textView = (TextView) v.findViewById(R.id.tv_lan_cat);
            textView.setText(languages.get(position).getLanguage());
            return v;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflator = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            View v = layoutInflator.inflate(R.layout.create_page_lanandcat_resource, null, false);

            TextView textView = (TextView) v.findViewById(R.id.tv_lan_cat);
            textView.setText(languages.get(position).getLanguage());
            return v;

        }
    }

    /**
     * Renders the category list the same way as LanguageAdapter, using getCategory for the row
     * text.
     */
    private class CategoryAdapter extends ArrayAdapter<Category>{
        List<Category> categories = new ArrayList<>();

        public CategoryAdapter(Context context, int resource, int textViewResourceId, List<Category> objects){
            super(context, resource, textViewResourceId, objects);
            this.categories = objects;
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflator = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            View v = layoutInflator.inflate(R.layout.create_page_lanandcat_resource, null, false);

            TextView textView = (TextView) v.findViewById(R.id.tv_lan_cat);
            textView.setText(categories.get(position).getCategory());
            return v;

        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflator = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
            View v = layoutInflator.inflate(R.layout.create_page_lanandcat_resource, null, false);

            TextView textView = (TextView) v.findViewById(R.id.tv_lan_cat);
            textView.setText(categories.get(position).getCategory());
            return v;

        }
    }

    /**
     * Stores the reference rather than a copy, so the spinner listener indexes the very list the
     * adapter shows.
     */
    private void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    private void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
