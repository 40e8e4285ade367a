/*
 * Response bean for a ticket booking. It holds the amount, tracking ID, contact, flight and
 * passenger details, status, ticket status and trip type, each with a plain setter and getter. No
 * field carries a SerializedName annotation, so a name-based JSON mapper would match the
 * capitalized field names as written.
 */
package com.daltador.k78m.mai.models;

public class TicketResponse{
    /**
     * Declared int, while TicketRequest holds the amount as a double, so a fractional part cannot
     * be kept here.
     */
    private int BookingAmount;
    private String BookingTrackID;
    private ContactDetails ContactDetails;
    private FlightDetails FlightDetails;
    /**
     * Passengers come inside a PassengerDetailsWrapper object rather than as a list.
     */
    private PassengerDetailsWrapper PassengerDetails;
    private Status Status;
    /**
     * Ticket status and trip type are free-form strings, and nothing here checks their values.
     */
    private String TicketStatus;
    private String TripType;

    public TicketResponse() {
    }

    public void setBookingAmount(int BookingAmount){
        this.BookingAmount = BookingAmount;
    }
    public void setBookingTrackID(String BookingTrackID){
        this.BookingTrackID = BookingTrackID;
    }
    public void setContactDetails(ContactDetails ContactDetails){
        this.ContactDetails = ContactDetails;
    }
    public void setFlightDetails(FlightDetails FlightDetails){
        this.FlightDetails = FlightDetails;
    }
    public void setPassengerDetails(PassengerDetailsWrapper PassengerDetails){
        this.PassengerDetails = PassengerDetails;
    }
    public void setStatus(Status Status){
        this.Status = Status;
    }
    public void setTicketStatus(String TicketStatus){
        this.TicketStatus = TicketStatus;
    }
    public void setTripType(String TripType){
        this.TripType = TripType;
    }
    public int getBookingAmount(){
        return BookingAmount;
    }
    public String getBookingTrackID(){
        return BookingTrackID;
    }
    public ContactDetails getContactDetails(){
        return ContactDetails;
    }
    public FlightDetails getFlightDetails(){
        return FlightDetails;
    }
    public PassengerDetailsWrapper getPassengerDetails(){
        return PassengerDetails;
    }
    public String getTicketStatus(){
        return TicketStatus;
    }
    public String getTripType(){
        return TripType;
    }
    public Status getStatus(){
        return Status;
    }
}
