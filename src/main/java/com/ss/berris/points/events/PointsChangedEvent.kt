/*
 * Carries a points value to whatever receives this event.
 */
package com.ss.berris.points.events

class PointsChangedEvent(val points: Int)
