/*
 * Holds one flat record of booking, passenger, fare and segment data, with every value kept as a
 * String, that Gson fills from a JSON object and can write back out. Each field carries a
 * @SerializedName naming its JSON key, so the Java name can differ from the key, and only the
 * annotation string decides the mapping. Values enter through the setters or Gson's reflective
 * field access and leave through the getters. The class does no parsing, checking or derivation in
 * between.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson and callers use the implicit no-argument one. Every field
 * starts null and stays null when its key is missing from the JSON or its value is JSON null.
 */
public class  PnrDetails{

	/**
	 * Gson matches keys by exact text, so a payload that sends "address" instead of "Address"
	 * leaves this field null and raises no error.
	 */
	@SerializedName("Address")
	private String address;

	@SerializedName("AgencyName")
	private String agencyName;

	@SerializedName("AgentId")
	private String agentId;

	@SerializedName("AgentMailId")
	private String agentMailId;

	@SerializedName("AirlineCode")
	private String airlineCode;

	@SerializedName("AirlinePnr")
	private String airlinePnr;

	/**
	 * ArrivalDate, BookedDate, DepartureDate and DOB are stored as raw text with no format check.
	 * Comparing or sorting them needs parsing against whatever format the source sends.
	 */
	@SerializedName("ArrivalDate")
	private String arrivalDate;

	@SerializedName("Baggage")
	private String baggage;

	/**
	 * BaggageAmount is a String, as are BaseFare, GrossFare, TaxAmount and WheelChairAmount below.
	 * Gson reads a JSON number such as 1500 into it as the text "1500" and does no arithmetic. A
	 * caller that needs a number must parse it and handle null, empty or non-numeric text itself:
	 * Double.parseDouble("1500.00") gives 1500.0, while Double.parseDouble("") throws
	 * NumberFormatException.
	 */
	@SerializedName("BaggageAmount")
	private String baggageAmount;

	@SerializedName("BaseFare")
	private String baseFare;

	@SerializedName("BookedDate")
	private String bookedDate;

	@SerializedName("BookingClass")
	private String bookingClass;

	@SerializedName("Category")
	private String category;

	@SerializedName("CheckInStatus")
	private String checkInStatus;

	/**
	 * ChildSPNR, ParentSPNR and SPNR are three separate strings, and nothing here links them or
	 * checks that they agree.
	 */
	@SerializedName("ChildSPNR")
	private String childSPNR;

	@SerializedName("ContactNo")
	private String contactNo;

	/**
	 * The key is "CRSPnr" but the field and its accessors use crsPnr, so searching for the key
	 * text will not find getCrsPnr or setCrsPnr.
	 */
	@SerializedName("CRSPnr")
	private String crsPnr;

	@SerializedName("Currency")
	private String currency;

	@SerializedName("DepartureDate")
	private String departureDate;

	@SerializedName("Destination")
	private String destination;

	/**
	 * Upper-case keys such as "DOB", "FFPNumber" and "IDProof" map onto lower camel-case fields.
	 * Renaming the Java field leaves the JSON shape unchanged, but editing the annotation string
	 * changes which key is read and written.
	 */
	@SerializedName("DOB")
	private String dob;

	@SerializedName("EmailId")
	private String emailId;

	@SerializedName("FareBasisCode")
	private String fareBasisCode;

	@SerializedName("FareId")
	private String fareId;

	@SerializedName("FFPNumber")
	private String ffpNumber;

	@SerializedName("FirstName")
	private String firstName;

	@SerializedName("FlightNo")
	private String flightNo;

	@SerializedName("GrossFare")
	private String grossFare;

	@SerializedName("IDProof")
	private String idProof;

	@SerializedName("LastName")
	private String lastName;

	/**
	 * The JSON key is "Meals" while the field is mealsCode, so in Java it is reached only through
	 * setMealsCode and getMealsCode.
	 */
	@SerializedName("Meals")
	private String mealsCode;

	@SerializedName("MiddleName")
	private String middleName;

	@SerializedName("Origin")
	private String origin;

	@SerializedName("ParentSPNR")
	private String parentSPNR;

	@SerializedName("PassengerType")
	private String passengerType;

	/**
	 * PaxNo and SegmentNo are Strings, so a value like "01" keeps its leading zero, and
	 * "01".equals("1") is false even though both parse to 1.
	 */
	@SerializedName("PaxNo")
	private String paxNo;

	@SerializedName("PaymentType")
	private String paymentType;

	@SerializedName("ProofNo")
	private String proofNo;

	@SerializedName("SegmentNo")
	private String segmentNo;

	@SerializedName("SegmentType")
	private String segmentType;

	@SerializedName("SPNR")
	private String spnr;

	@SerializedName("TaxAmount")
	private String taxAmount;

	/**
	 * TaxDetail is one String, so any tax breakdown arrives as a single unparsed text value, not
	 * as a list of Taxis objects.
	 */
	@SerializedName("TaxDetail")
	private String taxDetail;

	@SerializedName("TerminalId")
	private String terminalId;

	@SerializedName("TicketNo")
	private String ticketNo;

	@SerializedName("TicketStatus")
	private String ticketStatus;

	@SerializedName("Title")
	private String title;

	@SerializedName("TripType")
	private String tripType;

	@SerializedName("UserName")
	private String userName;

	@SerializedName("WheelChairAmount")
	private String wheelChairAmount;

	@SerializedName("WheelChairCode")
	private String wheelChairCode;

	/**
	 * Each setter stores the given reference as is, including null. Under Gson's default of
	 * skipping nulls, a null field is left out of the written JSON.
	 */
	public void setAddress(String address){
		this.address = address;
	}


	public void setAgencyName(String agencyName){
		this.agencyName = agencyName;
	}


	public void setAgentId(String agentId){
		this.agentId = agentId;
	}


	public void setAgentMailId(String agentMailId){
		this.agentMailId = agentMailId;
	}


	public void setAirlineCode(String airlineCode){
		this.airlineCode = airlineCode;
	}


	public void setAirlinePnr(String airlinePnr){
		this.airlinePnr = airlinePnr;
	}


	public void setArrivalDate(String arrivalDate){
		this.arrivalDate = arrivalDate;
	}


	public void setBaggage(String baggage){
		this.baggage = baggage;
	}


	public void setBaggageAmount(String baggageAmount){
		this.baggageAmount = baggageAmount;
	}


	public void setBaseFare(String baseFare){
		this.baseFare = baseFare;
	}


	public void setBookedDate(String bookedDate){
		this.bookedDate = bookedDate;
	}


	public void setBookingClass(String bookingClass){
		this.bookingClass = bookingClass;
	}


	public void setCategory(String category){
		this.category = category;
	}


	public void setCheckInStatus(String checkInStatus){
		this.checkInStatus = checkInStatus;
	}


	public void setChildSPNR(String childSPNR){
		this.childSPNR = childSPNR;
	}


	public void setContactNo(String contactNo){
		this.contactNo = contactNo;
	}


	public void setCrsPnr(String crsPnr){
		this.crsPnr = crsPnr;
	}


	public void setCurrency(String currency){
		this.currency = currency;
	}


	public void setDepartureDate(String departureDate){
		this.departureDate = departureDate;
	}


	public void setDestination(String destination){
		this.destination = destination;
	}


	public void setDob(String dob){
		this.dob = dob;
	}


	public void setEmailId(String emailId){
		this.emailId = emailId;
	}


	public void setFareBasisCode(String fareBasisCode){
		this.fareBasisCode = fareBasisCode;
	}


	public void setFareId(String fareId){
		this.fareId = fareId;
	}


	public void setFfpNumber(String ffpNumber){
		this.ffpNumber = ffpNumber;
	}


	public void setFirstName(String firstName){
		this.firstName = firstName;
	}


	public void setFlightNo(String flightNo){
		this.flightNo = flightNo;
	}


	public void setGrossFare(String grossFare){
		this.grossFare = grossFare;
	}


	public void setIdProof(String idProof){
		this.idProof = idProof;
	}


	public void setLastName(String lastName){
		this.lastName = lastName;
	}


	public void setMealsCode(String mealsCode){
		this.mealsCode = mealsCode;
	}


	public void setMiddleName(String middleName){
		this.middleName = middleName;
	}


	public void setOrigin(String origin){
		this.origin = origin;
	}


	public void setParentSPNR(String parentSPNR){
		this.parentSPNR = parentSPNR;
	}


	public void setPassengerType(String passengerType){
		this.passengerType = passengerType;
	}


	public void setPaxNo(String paxNo){
		this.paxNo = paxNo;
	}


	public void setPaymentType(String paymentType){
		this.paymentType = paymentType;
	}


	public void setProofNo(String proofNo){
		this.proofNo = proofNo;
	}


	public void setSegmentNo(String segmentNo){
		this.segmentNo = segmentNo;
	}


	public void setSegmentType(String segmentType){
		this.segmentType = segmentType;
	}


	public void setSpnr(String spnr){
		this.spnr = spnr;
	}


	public void setTaxAmount(String taxAmount){
		this.taxAmount = taxAmount;
	}


	public void setTaxDetail(String taxDetail){
		this.taxDetail = taxDetail;
	}


	public void setTerminalId(String terminalId){
		this.terminalId = terminalId;
	}


	public void setTicketNo(String ticketNo){
		this.ticketNo = ticketNo;
	}


	public void setTicketStatus(String ticketStatus){
		this.ticketStatus = ticketStatus;
	}


	public void setTitle(String title){
		this.title = title;
	}


	public void setTripType(String tripType){
		this.tripType = tripType;
	}


	public void setUserName(String userName){
		this.userName = userName;
	}


	public void setWheelChairAmount(String wheelChairAmount){
		this.wheelChairAmount = wheelChairAmount;
	}


	public void setWheelChairCode(String wheelChairCode){
		this.wheelChairCode = wheelChairCode;
	}


	/**
	 * The getters are listed in a different order from the setters, but each one only returns its
	 * field. Every one of the 51 fields has exactly one setter and one getter.
	 */
	public String getChildSPNR() {
		return childSPNR;
	}


	public String getFareBasisCode() {
		return fareBasisCode;
	}


	public String getSpnr() {
		return spnr;
	}


	public String getPaxNo() {
		return paxNo;
	}


	public String getDob() {
		return dob;
	}


	public String getTicketStatus() {
		return ticketStatus;
	}


	public String getProofNo() {
		return proofNo;
	}


	public String getUserName() {
		return userName;
	}


	public String getOrigin() {
		return origin;
	}


	public String getLastName() {
		return lastName;
	}


	public String getAgentId() {
		return agentId;
	}


	public String getSegmentType() {
		return segmentType;
	}


	public String getSegmentNo() {
		return segmentNo;
	}


	public String getPassengerType() {
		return passengerType;
	}


	public String getTerminalId() {
		return terminalId;
	}


	public String getBookedDate() {
		return bookedDate;
	}


	public String getAgencyName() {
		return agencyName;
	}


	public String getCrsPnr() {
		return crsPnr;
	}


	public String getGrossFare() {
		return grossFare;
	}


	public String getArrivalDate() {
		return arrivalDate;
	}


	public String getTripType() {
		return tripType;
	}


	public String getTicketNo() {
		return ticketNo;
	}


	public String getFirstName() {
		return firstName;
	}


	public String getFlightNo() {
		return flightNo;
	}


	public String getEmailId() {
		return emailId;
	}


	public String getIdProof() {
		return idProof;
	}


	public String getCurrency() {
		return currency;
	}


	public String getTaxDetail() {
		return taxDetail;
	}


	public String getAirlinePnr() {
		return airlinePnr;
	}


	public String getBaggageAmount() {
		return baggageAmount;
	}


	public String getDepartureDate() {
		return departureDate;
	}


	public String getTaxAmount() {
		return taxAmount;
	}


	public String getBaseFare() {
		return baseFare;
	}


	public String getContactNo() {
		return contactNo;
	}


	public String getParentSPNR() {
		return parentSPNR;
	}


	public String getTitle() {
		return title;
	}


	public String getPaymentType() {
		return paymentType;
	}


	public String getCategory() {
		return category;
	}


	public String getMiddleName() {
		return middleName;
	}


	public String getBaggage() {
		return baggage;
	}


	public String getAgentMailId() {
		return agentMailId;
	}


	public String getBookingClass() {
		return bookingClass;
	}


	public String getFareId() {
		return fareId;
	}


	public String getAddress() {
		return address;
	}


	public String getAirlineCode() {
		return airlineCode;
	}


	public String getDestination() {
		return destination;
	}


	public String getFfpNumber() {
		return ffpNumber;
	}


	public String getMealsCode() {
		return mealsCode;
	}


	public String getCheckInStatus() {
		return checkInStatus;
	}


	public String getWheelChairAmount() {
		return wheelChairAmount;
	}


	public String getWheelChairCode() {
		return wheelChairCode;
	}
}
