/*
 * Keys for the per-button listeners that the footer's click handlers look up.
 */
package ru.syleno.audio.audioeditor.controls.actions;

public enum DialogButton {

    OK, YES, NO, CANCEL

}
