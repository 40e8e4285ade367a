package com.daltador.k78m.kbz.events;

/**
 * Event class which indicates user is logged in successfully.
 */
public class LoggedInEvent {}
