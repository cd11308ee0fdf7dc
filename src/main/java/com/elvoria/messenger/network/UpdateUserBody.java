/*
 * Request body for a user's profile and device details, held as eight strings on top of BaseBody's
 * fields. Each stays null until its setter runs, and values such as dob are kept as the text
 * passed in, with no format check here.
 */
package com.elvoria.messenger.network;

public class UpdateUserBody extends BaseBody {

    String firstname;
    String lastname;
    String gender;
    String dob;
    String location;
    String os;
    String firebaseobjectid;
    String appversion;

    /**
     * setFirstName and setLastName are camel case, but the fields keep the names firstname and
     * lastname, which is what a field-based serializer writes.
     */
    public void setFirstName(String firstname) {
        this.firstname = firstname;
    }

    public void setLastName(String lastname) {
        this.lastname = lastname;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setFirebaseobjectid(String firebaseobjectid) {
        this.firebaseobjectid = firebaseobjectid;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    @Override
    public String toString() {
        return "UpdateUserBody{" +
                "firstname=" + firstname +
                ", lastname=" + lastname +
                ", gender=" + gender +
                ", dob=" + dob +
                ", location=" + location +
                ", os=" + os +
                ", firebaseobjectid=" + firebaseobjectid +
                ", appversion=" + appversion +
                "} " + super.toString();
    }
}
