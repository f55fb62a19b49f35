/*
 * Describes an object with a status, online flag, gender, age and status type, all readable and
 * writable. The player id is read-only, the status description is write-only, and canShowAge is
 * paired with setCanShowAge.
 */
package com.zaltatro.dto.sing.scommon;

public interface IDougeStatus {
    int getStatus();
    void setStatus(int status);
    int getIsOnline();
    void setIsOnline(int isOnline);
    long getPlayerId();
    int getGender();
    void setGender(int gender);
    void setStatus_desc(String status_desc);
    int getStatus_type();
    void setStatus_type(int status_type);
    int getAge();
    void setAge(int age);
    void setCanShowAge(boolean canShow);
    boolean canShowAge();
}
