/*
 * Two event classes without fields; receivers tell them apart by class alone.
 */
package com.ss.berris.configs.contact

class EnableContactEvent

class DisableContactEvent
