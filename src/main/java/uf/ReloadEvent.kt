package uf

/** Posted on the event bus to bring the download guide to its offline-mode tab. */
object ReloadEvent
