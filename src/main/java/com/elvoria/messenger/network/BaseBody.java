/*
 * Common request body holding the caller's mobile number and uuid, with a fixed system value set
 * by both constructors; other bodies here extend it.
 */
package com.elvoria.messenger.network;

public class BaseBody {
  String mobileNo;
  String uuid;
  String system;

  /**
   * Leaves mobileNo and uuid null until the setters run, and default Gson leaves null fields out
   * of the JSON.
   */
  public BaseBody() {
    system = "1|A";
  }

  public BaseBody(String mobileNo, String uuid) {
    this.mobileNo = mobileNo;
    this.uuid = uuid;
    this.system = "1|A";
  }

  public void setMobileNo(String mobileNo) {
    this.mobileNo = mobileNo;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  @Override
  public String toString() {
    return "BaseBody{" +
            "mobileNo='" + mobileNo + '\'' +
            ", uuid='" + uuid + '\'' +
            ", system='" + system + '\'' +
            '}';
  }
}
