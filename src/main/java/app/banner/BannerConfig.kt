package app.banner

class BannerConfig(
    val image: String? = null,
    val titleTextColor: String? = null,
    val bodyTextColor: String? = null
)
