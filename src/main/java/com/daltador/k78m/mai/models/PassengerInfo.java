/*
 * Holds one passenger's booking details as a Gson-mapped bean. Each annotated field is read from
 * or written to the JSON key named in its annotation, and the plain setters and getters move
 * values in and out with no checks. Every value except paxNo is a raw string, dates and amounts
 * included, so nothing here parses or validates them. getFullName is the only derived value: it
 * joins the title and names into one display string.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class PassengerInfo {

  @SerializedName("PaxType")
  private String  paxType;

  /**
   * A primitive int, so it reads as 0 when the PaxNo key is missing from the JSON, while the
   * String fields stay null in that case.
   */
  @SerializedName("PaxNo")
  private int paxNo;

  @SerializedName("Title")
  private String title;

  @SerializedName("FirstName")
  private String firstName;

  @SerializedName("LastName")
  private String lastName;

  @SerializedName("DateOfBirth")
  private String dateOfBirth;

  @SerializedName("Gender")
  private String gender;

  @SerializedName("CarryInfant")
  private String carryInfant;

  @SerializedName("FFPNumber")
  private String FFPNo;

  @SerializedName("ObMeals")
  private String onwardMealsCode;

  @SerializedName("IbMeals")
  private String returnMealsCode;

  @SerializedName("ObseatNo")
  private String onwardSeatNo;

  @SerializedName("IbseatNo")
  private String returnSeatNo;

  @SerializedName("PassportNo")
  private String passportNo;

  @SerializedName("PassportExpiryDate")
  private String passportExpiryDate;

  @SerializedName("PassportCountryId")
  private String passportCountryId;

  private String email;

  /**
   * The four wheelchair fields keep capitalised Java names, so their setters assign them without
   * this. because the lowercase parameter names differ in case and do not shadow the fields.
   */
  @SerializedName("ObWheelChair")
  private String  ObWheelChair;

  @SerializedName("IbwheelChair")
  private String IbwheelChair;

  @SerializedName("ObwheelAmount")
  private String ObwheelAmount;

 @SerializedName("IbwheelAmount")
  private String IbwheelAmount;

  public void setCarryInfant(String carryInfant) {
    this.carryInfant = carryInfant;
  }

  public void setDateOfBirth(String dateOfBirth) {
    this.dateOfBirth = dateOfBirth;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFFPNo(String FFPNo) {
    this.FFPNo = FFPNo;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setIbwheelAmount(String ibwheelAmount) {
    IbwheelAmount = ibwheelAmount;
  }

  public void setIbwheelChair(String ibwheelChair) {
    IbwheelChair = ibwheelChair;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setObWheelChair(String obWheelChair) {
    ObWheelChair = obWheelChair;
  }

  public void setObwheelAmount(String obwheelAmount) {
    ObwheelAmount = obwheelAmount;
  }

  public void setOnwardMealsCode(String onwardMealsCode) {
    this.onwardMealsCode = onwardMealsCode;
  }

  public void setOnwardSeatNo(String onwardSeatNo) {
    this.onwardSeatNo = onwardSeatNo;
  }

  public void setPassportCountryId(String passportCountryId) {
    this.passportCountryId = passportCountryId;
  }

  public void setPassportExpiryDate(String passportExpiryDate) {
    this.passportExpiryDate = passportExpiryDate;
  }

  public void setPassportNo(String passportNo) {
    this.passportNo = passportNo;
  }

  public void setPaxNo(int paxNo) {
    this.paxNo = paxNo;
  }

  public void setPaxType(String paxType) {
    this.paxType = paxType;
  }

  public void setReturnMealsCode(String returnMealsCode) {
    this.returnMealsCode = returnMealsCode;
  }

  public void setReturnSeatNo(String returnSeatNo) {
    this.returnSeatNo = returnSeatNo;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPaxType() {
    return paxType;
  }

  public int getPaxNo() {
    return paxNo;
  }

  public String getTitle() {
    return title;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public String getDateOfBirth() {
    return dateOfBirth;
  }

  public String getGender() {
    return gender;
  }

  public String getCarryInfant() {
    return carryInfant;
  }

  public String getFFPNo() {
    return FFPNo;
  }

  public String getOnwardMealsCode() {
    return onwardMealsCode;
  }

  public String getReturnMealsCode() {
    return returnMealsCode;
  }

  public String getOnwardSeatNo() {
    return onwardSeatNo;
  }

  public String getReturnSeatNo() {
    return returnSeatNo;
  }

  public String getPassportNo() {
    return passportNo;
  }

  public String getPassportExpiryDate() {
    return passportExpiryDate;
  }

  public String getPassportCountryId() {
    return passportCountryId;
  }

  public String getEmail() {
    return email;
  }

  public String getObWheelChair() {
    return ObWheelChair;
  }

  public String getIbwheelChair() {
    return IbwheelChair;
  }

  public String getObwheelAmount() {
    return ObwheelAmount;
  }

  public String getIbwheelAmount() {
    return IbwheelAmount;
  }
  /**
   * Joins title, first name and last name with single spaces, then collapses any run of two or
   * more whitespace characters into one space and trims the ends. For example, title Mr, an empty
   * first name and last name Lee join to Mr, two spaces, Lee, which becomes Mr Lee.
   */
  public String getFullName() {
    String fullName = title + " " + firstName + " " + lastName;
    // With an empty title the joined string begins with one space, as in " Ann Lee". The collapse
    // leaves a single space alone, so trim is what removes it and gives Ann Lee.
    return fullName.replaceAll("\\s{2,}", " ").trim();
  }
}
