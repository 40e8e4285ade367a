package com.daltador.k78m.mai.models;

/**
 * Body of the date-change payment request; the same fields as a booking payment.
 */
public class PaymentDateChangeRequest extends PaymentRequest {
}
