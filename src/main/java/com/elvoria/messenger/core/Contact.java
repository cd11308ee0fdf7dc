/*
 * Phone contact with a status code. Sorting puts higher-ranked statuses first and orders equal
 * ranks by name ignoring case, while equality and hashing use only the number.
 */
package com.elvoria.messenger.core;

public class Contact implements Comparable {
    private String status; // {c1, c2, c3, c4, c5}
    private String number;
    private String name;
    private String displayedNumber;
    private String profilePicPath;

    @Override
    public int compareTo(Object obj) {
        Contact that = (Contact) obj;
        return compareWith(that);

    }

    /**
     * Subtracts this rank from that rank, so the higher rank sorts first: a c4 contact (5) against
     * a c2 one (4) gives 4 - 5 = -1, placing c4 ahead. The full order is c4, c2, c3, c5, c1, then
     * any other status.
     */
    public int compareWith(Contact that) {
        int thisStatus = statusRank(this.getStatus());
        int thatStatus = statusRank(that.getStatus());
        int thisThatDiff = thatStatus - thisStatus;
        // Equal ranks fall back to the name, which must be non-null for both contacts.
        return (thisThatDiff == 0) ?
                this.getName().compareToIgnoreCase(that.getName()) :
                thisThatDiff;
    }

    /**
     * Any status outside c1 to c5 ranks 0 and sorts last; a null status throws
     * NullPointerException from the string switch.
     */
    private int statusRank(String status) {
        switch (status) {
            case "c1":
                return 1;
            case "c2":
                return 4;
            case "c3":
                return 3;
            case "c4":
                return 5;
            case "c5":
                return 2;
            default:
                return 0;
        }
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayedNumber() {
        return displayedNumber;
    }

    public void setDisplayedNumber(String displayedNumber) {
        this.displayedNumber = displayedNumber;
    }

    public String getProfilePicPath() {
        return profilePicPath;
    }

    public void setProfilePicPath(String profilePicPath) {
        this.profilePicPath = profilePicPath;
    }

    @Override
    public String toString() {
        return "MyContact{" +
                "mStatus='" + status + '\'' +
                ", mNumber='" + number + '\'' +
                ", mName='" + name + '\'' +
                ", mDisplayedNumber='" + displayedNumber + '\'' +
                ", mProfilePicPath='" + profilePicPath + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact contact = (Contact) o;

        // Number alone decides equality, so contacts with different names but the same number are
        // equal; number must be non-null here and in hashCode.
        return number.equals(contact.number);
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }
}
