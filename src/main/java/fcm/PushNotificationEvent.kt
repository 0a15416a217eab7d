/*
 * Pairs a push payload with an optional image string.
 */
package fcm

class PushNotificationEvent(val payload: FcmPayload, val image: String?)
