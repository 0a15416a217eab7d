/*
 * Event holders for a login result, with a nullable user, and for a login request.
 */
package indi.shinado.piping.account

class UserLoginEvent(val user: UserInfo?)

class LoginRequestEvent(val flag: Int, val from: String)
