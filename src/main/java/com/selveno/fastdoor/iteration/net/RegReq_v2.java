/*
 * Holds the signup form as plain fields with a getter and setter each. net_new.NetApi.signup_v2
 * turns it into a query string through Gson, or into a JSON body when no head image is sent.
 */
package com.selveno.fastdoor.iteration.net;

import com.selveno.fastdoor.base.BaseRequest;

/**
 * Fields of the v1_1 signup (sent as query parameters beside the head image).
 */
public class RegReq_v2 extends BaseRequest {
    /**
     * Gson skips null fields, so a String field left unset is missing from both the query string
     * and the JSON body.
     */
    private String mobile;
    private String password;
    private String district;
    /**
     * The coordinates are floats, so a position keeps only about seven significant digits, and a
     * coordinate never set is sent as 0.0.
     */
    private float user_lng;
    private float user_lat;
    private String city;
    private String clientid;
    private String nickname;
    private String invited_code;
    private String province;
    private String address;
    /**
     * gender is a primitive int, so it is always sent, as 0 when never set.
     */
    private int gender;
    private String area;
    private String tel;

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public float getUser_lng() { return user_lng; }
    public void setUser_lng(float user_lng) { this.user_lng = user_lng; }
    public float getUser_lat() { return user_lat; }
    public void setUser_lat(float user_lat) { this.user_lat = user_lat; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getClientid() { return clientid; }
    public void setClientid(String clientid) { this.clientid = clientid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getInvited_code() { return invited_code; }
    public void setInvited_code(String invited_code) { this.invited_code = invited_code; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public int getGender() { return gender; }
    public void setGender(int gender) { this.gender = gender; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
}
