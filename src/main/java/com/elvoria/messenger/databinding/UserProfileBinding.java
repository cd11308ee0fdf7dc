/*
 * Binds a user profile to a profile screen under a constraint layout root. setProfile stores the
 * profile, raises bit 0x1 and requests a rebind; invalidateAll raises bit 0x2. When either bit is
 * set, executeBindings reads the shout count, first name, last name and following count and writes
 * three texts. The shout count goes into friendsCount, the following count into tvLevel and the
 * full name into tvName. The other views, found by id, are exposed as fields but not written here.
 */
package com.elvoria.messenger.databinding;

import android.view.View;

import com.elvoria.messenger.R;

public class UserProfileBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;
    static {
        viewIds = new android.util.SparseIntArray();
        // Slots 1 to 3 are missing here because tvName, tvLevel and friendsCount, the three views
        // executeBindings writes, are found by their binding tags.
        viewIds.put(R.id.background_view, 4);
        viewIds.put(R.id.iv_profile_image, 5);
        viewIds.put(R.id.tv_friends, 6);
        viewIds.put(R.id.tv_followers, 7);
        viewIds.put(R.id.guideline8, 8);
        viewIds.put(R.id.frame, 9);
        viewIds.put(R.id.tab_layout, 10);
        viewIds.put(R.id.guideline9, 11);
        viewIds.put(R.id.Settings, 12);
    }

    private com.elvoria.messenger.profile.UserProfile mProfile;
    private long dirtyFlags = -1L;
    public final android.widget.ImageView Settings;
    public final android.view.View backgroundView;
    public final android.widget.FrameLayout frame;
    public final android.widget.TextView friendsCount;
    public final android.support.constraint.Guideline guideline8;
    public final android.support.constraint.Guideline guideline9;
    public final android.widget.ImageView profileImage;
    public final android.support.design.widget.TabLayout tabLayout;
    public final android.widget.TextView tvFollowers;
    public final android.widget.TextView tvLevel;
    public final android.widget.TextView tvFriends;
    public final android.widget.TextView tvName;
    private final android.support.constraint.ConstraintLayout rootLayout;

    public UserProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includes, viewIds);
        this.Settings = (android.widget.ImageView) bindings[12];
        this.backgroundView = (android.view.View) bindings[4];
        this.frame = (android.widget.FrameLayout) bindings[9];
        this.friendsCount = (android.widget.TextView) bindings[3];
        // Clears the binding tag used to place this view in slot 3.
        this.friendsCount.setTag(null);
        this.guideline8 = (android.support.constraint.Guideline) bindings[8];
        this.guideline9 = (android.support.constraint.Guideline) bindings[11];
        this.profileImage = (android.widget.ImageView) bindings[5];
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (android.support.design.widget.TabLayout) bindings[10];
        this.tvFollowers = (android.widget.TextView) bindings[7];
        this.tvLevel = (android.widget.TextView) bindings[2];
        this.tvLevel.setTag(null);
        this.tvFriends = (android.widget.TextView) bindings[6];
        this.tvName = (android.widget.TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the refresh-all bit and 0x1 belongs to setProfile; executeBindings tests
                // both with the 0x3 mask.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setProfile(com.elvoria.messenger.profile.UserProfile profile) {
        this.mProfile = profile;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of property id 1 so anything observing this binding sees the new
        // profile; the view texts change only on the next executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.elvoria.messenger.profile.UserProfile getProfile() {
        return mProfile;
    }
        @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on one profile even if setProfile
        // replaces it meanwhile; that call raises its own flag for a later pass.
        com.elvoria.messenger.profile.UserProfile profile = mProfile;
        java.lang.String shoutCountText = null;
        java.lang.String followingCountText = null;
        java.lang.String firstName = null;
        boolean hasFirstName = false;
        java.lang.String fullName = null;
        java.lang.String nameText = null;


        if ((dirtyFlags & 0x3L) != 0) {
                int shoutCount = 0;
                int followingCount = 0;

                // A null profile leaves both counts at 0 and the first name null, so the pass
                // writes "0", "0" and an empty name.
                if (profile != null) {
                    // read profile.shoutCount
                    shoutCount = profile.getShoutCount();
                    // read profile.firstName
                    firstName = profile.getFirstName();
                    // read profile.followingCount
                    followingCount = profile.getFollowing();
                }
            // Both forms give the decimal text; for example, a count of 12 becomes "12".
            shoutCountText = ("" + shoutCount);
            hasFirstName = firstName != null;
            followingCountText = java.lang.String.valueOf(followingCount);

            // 0x8: first name present, full name is needed; 0x4: no first name
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasFirstName) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }


        // Set only when a first name was found, so the last name is read and joined only in that
        // case; for example, first "Ana" and last "Lee" give "Ana Lee".
        if ((dirtyFlags & 0x8L) != 0) {
            java.lang.String lastName = profile != null ? profile.getLastName() : null;
            fullName = (firstName + " ") + lastName;
        }

        // Picks the full name when a first name exists and an empty string otherwise, so tvName
        // never shows text built from a missing first name.
        if ((dirtyFlags & 0x3L) != 0) {

                if (hasFirstName) {
                        nameText = fullName;
                } else {
                        nameText = "";
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // friendsCount is written directly, while the other two go through the adapter, which
            // skips setText when the text has not changed.
            this.friendsCount.setText(shoutCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvLevel, followingCountText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, nameText);
        }
    }
}
