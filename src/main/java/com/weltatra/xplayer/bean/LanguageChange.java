/*
 * Declares no fields or methods, so instances differ only by identity.
 */
package com.weltatra.xplayer.bean;

public class LanguageChange {

}
