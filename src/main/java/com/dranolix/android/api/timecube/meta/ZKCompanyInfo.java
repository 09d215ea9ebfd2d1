/*
 * Holds one company record as seventeen private fields, each reached only through a plain getter
 * and setter pair with no validation, conversion or cross-field checks, so any value is stored
 * exactly as given, including null strings and negative numbers. There is no constructor logic:
 * strings start as null and numeric fields as zero until a setter runs, and setters may be called
 * in any order or not at all. toString is the one method that reads every field at once.
 */
package com.dranolix.android.api.timecube.meta;

public class ZKCompanyInfo {
    private String address;
    private String city;
    /**
     * The only long field, so callers copying it into an int can lose high digits that the other
     * id field never carries.
     */
    private long companyId;
    private String companyName;
    /**
     * Both coordinate fields are doubles taken with no range check, so zero means either an unset
     * value or a real zero and the class cannot tell them apart.
     */
    private double coorLongitude;
    private double coorWeft;
    private String desc;
    private String district;
    private String faxes;
    private String industryDesc;
    private int industryId;
    private String logo;
    /**
     * Stored as a bare int with no unit or bound enforced here; zero is also the unset default.
     */
    private int outsideEffectRadius;
    private String phones;
    /**
     * A plain int whose values get no meaning inside this class, so any reading of specific values
     * lives with the callers that set and read it.
     */
    private int preSignCardNeedAudit;
    /**
     * Like outsideEffectRadius, an unchecked int that stays zero until its setter is called.
     */
    private int preSignCardRadius;
    private String province;

    public String getAddress() {
        return this.address;
    }

    public String getCity() {
        return this.city;
    }

    public long getCompanyId() {
        return this.companyId;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public double getCoorLongitude() {
        return this.coorLongitude;
    }

    public double getCoorWeft() {
        return this.coorWeft;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getDistrict() {
        return this.district;
    }

    public String getFaxes() {
        return this.faxes;
    }

    public String getIndustryDesc() {
        return this.industryDesc;
    }

    public int getIndustryId() {
        return this.industryId;
    }

    public String getLogo() {
        return this.logo;
    }

    public int getOutsideEffectRadius() {
        return this.outsideEffectRadius;
    }

    public String getPhones() {
        return this.phones;
    }

    public int getPreSignCardNeedAudit() {
        return this.preSignCardNeedAudit;
    }

    public int getPreSignCardRadius() {
        return this.preSignCardRadius;
    }

    public String getProvince() {
        return this.province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCoorLongitude(double coorLongitude) {
        this.coorLongitude = coorLongitude;
    }

    public void setCoorWeft(double coorWeft) {
        this.coorWeft = coorWeft;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setFaxes(String faxes) {
        this.faxes = faxes;
    }

    public void setIndustryDesc(String industryDesc) {
        this.industryDesc = industryDesc;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOutsideEffectRadius(int outsideEffectRadius) {
        this.outsideEffectRadius = outsideEffectRadius;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public void setPreSignCardNeedAudit(int preSignCardNeedAudit) {
        this.preSignCardNeedAudit = preSignCardNeedAudit;
    }

    public void setPreSignCardRadius(int preSignCardRadius) {
        this.preSignCardRadius = preSignCardRadius;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String toString() {
        // Fields are joined by direct concatenation, so an unset string prints as the text null
        // and an unset number as 0 or 0.0; a new field must be added here by hand as well as to
        // the getters and setters, or it will silently be left out of logs.
        return "ZKCompanyInfo [address=" + this.address + ", city=" + this.city + ", companyId=" + this.companyId
                + ", companyName=" + this.companyName + ", coorLongitude=" + this.coorLongitude + ", coorWeft="
                + this.coorWeft + ", desc=" + this.desc + ", district=" + this.district + ", faxes=" + this.faxes
                + ", industryDesc=" + this.industryDesc + ", industryId=" + this.industryId + ", logo=" + this.logo
                + ", outsideEffectRadius=" + this.outsideEffectRadius + ", phones=" + this.phones
                + ", preSignCardNeedAudit=" + this.preSignCardNeedAudit + ", preSignCardRadius="
                + this.preSignCardRadius + ", province=" + this.province + "]";
    }
}
