/*
 * Event objects for premium state and unlocking; isVip defaults to false.
 */
package com.ss.berris.events

class PremiumEvent(val isPremium: Boolean, val isVip: Boolean = false)

class UnlockedEvent
