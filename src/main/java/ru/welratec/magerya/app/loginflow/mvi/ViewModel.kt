/*
 * Plain class with no fields, so two instances are unequal under default identity equality.
 */
package ru.welratec.magerya.app.loginflow.mvi

class ViewModel
