package ru.syleno.audio.audioeditor.lang;

/** Shows the name-conflict footer of FileTaskController and binds its buttons. */
interface FooterListener {
    void onShow();
}
