/*
 * Pairs a group member with a selected flag and lets the pair be passed between Android components
 * as a Parcelable. writeToParcel writes the flag as a byte and then the member, and the Parcel
 * constructor reads them back in that same order.
 */
package com.elvoria.messenger.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.elvoria.messenger.firebase.FGroup;

public class    MemberWrapper implements Parcelable {
    private boolean selected;
    private FGroup.GroupMember member;

    public MemberWrapper(FGroup.GroupMember member, boolean selected) {
        this.member = member;
        this.selected = selected;
    }

    protected MemberWrapper(Parcel in) {
        // The read order must match writeToParcel: the flag byte first, then the member.
        selected = in.readByte() != 0;
        // The member is read back with readValue using GroupMember's class loader, to match the
        // writeValue call in writeToParcel.
        member = (FGroup.GroupMember) in.readValue(FGroup.GroupMember.class.getClassLoader());
    }
    public static final Creator<MemberWrapper> CREATOR = new Creator<MemberWrapper>() {
        @Override
        public MemberWrapper createFromParcel(Parcel in) {
            return new MemberWrapper(in);
        }

        @Override
        public MemberWrapper[] newArray(int size) {
            return new MemberWrapper[size];
        }
    };

    public FGroup.GroupMember getMember() {
        return member;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeValue(member);
    }
}
