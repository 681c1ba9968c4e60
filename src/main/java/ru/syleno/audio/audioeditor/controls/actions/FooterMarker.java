/*
 * Empty marker interface with no methods; implementing it only tags a type.
 */
package ru.syleno.audio.audioeditor.controls.actions;

public interface FooterMarker {

}
