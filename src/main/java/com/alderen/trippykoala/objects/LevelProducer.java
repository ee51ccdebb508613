/*
 * Declares an empty class with no fields or methods.
 */
package com.alderen.trippykoala.objects;

public class LevelProducer {}
