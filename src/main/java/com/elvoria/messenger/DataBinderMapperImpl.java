package com.elvoria.messenger;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.elvoria.messenger.databinding.*;

/**
 * The app's layout-to-binding map, which the data-binding build would generate: DataBindingUtil asks it
 * for the binding class of each inflated layout and each included layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.fragment_add_selfie_bottom_sheet:
                return new ArSelfieButtonsBinding(bindingComponent, view);
            case R.layout.activity_chat:
                return new ChatBinding(bindingComponent, view);
            case R.layout.activity_share_chat:
                return new ChatShareBinding(bindingComponent, view);
            case R.layout.fragment_chat_list:
                return new ChatListBinding(bindingComponent, view);
            case R.layout.activity_chat_share:
                return new ChatShareBinding2(bindingComponent, view);
            case R.layout.contact_permission_request:
                return new ContactPermissionRequestBinding(bindingComponent, view);
            case R.layout.grid_item_create_group_member:
                return new GroupMemberBinding(bindingComponent, view);
            case R.layout.fragment_contacts_landing:
                return new ContactsLandingBinding(bindingComponent, view);
            case R.layout.fragment_contacts:
                return new ContactsListBinding(bindingComponent, view);
            case R.layout.activity_fun_item:
                return new ContainerBinding(bindingComponent, view);
            case R.layout.activity_create_page:
                return new CreatePageActivityBinding(bindingComponent, view);
            case R.layout.fragment_create_page:
                return new CreatePageBinding(bindingComponent, view);
            case R.layout.activity_create_profile:
                return new CreateProfileBinding(bindingComponent, view);
            case R.layout.activity_edit_name:
                return new EditNameBinding(bindingComponent, view);
            case R.layout.selfies_no_items_container:
                return new EmptyPageBinding(bindingComponent, view);
            case R.layout.activity_fragment_holder:
                return new FragmentHolderBinding(bindingComponent, view);
            case R.layout.fragment_fun_front_new_revamped:
                return new FunItemBinding(bindingComponent, view);
            case R.layout.fragment_fun_landing:
                return new FunLandingBinding(bindingComponent, view);
            case R.layout.fun_item_back_constrained:
                return new FunPageBinding(bindingComponent, view);
            case R.layout.activity_create_group:
                return new GroupChatCreateBinding(bindingComponent, view);
            case R.layout.activity_group_detail:
                return new GroupInfoBinding(bindingComponent, view);
            case R.layout.fragment_language_selection:
                return new LanguagesBinding(bindingComponent, view);
            case R.layout.login_number:
                return new LoginNumberBinding(bindingComponent, view);
            case R.layout.activity_main:
                return new MainBinding(bindingComponent, view);
            case R.layout.fragment_manage_pages:
                return new ManagePagesBinding(bindingComponent, view);
            case R.layout.activity_manage_pages:
                return new ManagePagesBinding2(bindingComponent, view);
            case R.layout.fragment_notification_list:
                return new NotificationsBinding(bindingComponent, view);
            case R.layout.activity_notifications:
                return new NotificationsBinding2(bindingComponent, view);
            case R.layout.otp_login:
                return new OtpLoginBinding(bindingComponent, view);
            case R.layout.fragment_page_items:
                return new PageItemsBinding(bindingComponent, view);
            case R.layout.activity_selfie_editor:
                return new PhotoEditorBinding(bindingComponent, view);
            case R.layout.fragment_profile_options:
                return new ProfileImageBinding(bindingComponent, view);
            case R.layout.activity_profile_options:
                return new ProfileOptionsBinding(bindingComponent, view);
            case R.layout.fragment_profile_image_constrained:
                return new ProfileSummaryBinding(bindingComponent, view);
            case R.layout.selfies_app_bar:
                return new RecentSelfieBinding(bindingComponent, view);
            case R.layout.fragment_selfie_likes_list:
                return new SelfieLikesBinding(bindingComponent, view);
            case R.layout.fragment_selfie_slide_show:
                return new SelfieSlideShowBinding(bindingComponent, view);
            case R.layout.activity_selfie_slide_show:
                return new SelfieSlideShowBinding2(bindingComponent, view);
            case R.layout.fragment_selfie:
                return new SelfiesBinding(bindingComponent, view);
            case R.layout.selfies_list:
                return new SelfiesBinding2(bindingComponent, view);
            case R.layout.activity_selfies:
                return new SelfiesGridBinding(bindingComponent, view);
            case R.layout.fragment_selfie_landing_sceen:
                return new SelfiesToolbarBinding(bindingComponent, view);
            case R.layout.fragment_shout_outs:
                return new ShoutOutsBinding(bindingComponent, view);
            case R.layout.fragment_image_slider:
                return new SlideShowBinding(bindingComponent, view);
            case R.layout.fragment_main_stickers_list:
                return new StickersBinding(bindingComponent, view);
            case R.layout.selfies_friends_app_bar:
                return new UserDetailBinding(bindingComponent, view);
            case R.layout.fragment_user_profile:
                return new UserProfileBinding(bindingComponent, view);
        }
        return null;
    }
}
