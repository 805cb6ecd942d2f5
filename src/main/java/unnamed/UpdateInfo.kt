package unnamed

/** A new version on offer: where its APK is, and whether the user may put the update off. */
data class UpdateInfo(
    var downloadUrl: String? = null,
    var cancelable: Boolean = true,
)
