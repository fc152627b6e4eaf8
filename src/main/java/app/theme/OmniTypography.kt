package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp

/**
 * Holds the app's text scale as TextStyle values, from 40sp headings down to 12sp paragraphs, each
 * on the shared font family from AppTypography. Each size has a fixed line height, with weight 400
 * for the regular styles and 700 for the bold ones. As a data class, copy can make a variant that
 * replaces single styles. The role getters below map screen-level names onto these base styles and
 * read them again on each access, so overrides made in a copied instance carry through to the
 * roles.
 */
data class OmniTypography(
    /**
     * font-size: 40px;
     * line-height: 44px;
     * font-weight: 700;
     */
    val h1: TextStyle = TextStyle(
        fontSize = 40.sp,
        lineHeight = 44.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 28px;
     * line-height: 32px;
     * font-weight: 700;
     */
    val h2: TextStyle = TextStyle(
        fontSize = 28.sp,
        lineHeight = 32.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 24px;
     * line-height: 28px;
     * font-weight: 700;
     */
    val h3: TextStyle = TextStyle(
        fontSize = 24.sp,
        lineHeight = 28.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 20px;
     * line-height: 28px;
     * font-weight: 700;
     */
    val h4: TextStyle = TextStyle(
        fontSize = 20.sp,
        lineHeight = 28.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 18px;
     * line-height: 26px;
     * font-weight: 400;
     */
    val largeParagraph: TextStyle = TextStyle(
        fontSize = 18.sp,
        lineHeight = 26.sp,
        fontWeight = FontWeight.W400,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 18px;
     * line-height: 26px;
     * font-weight: 700;
     */
    val largeParagraphBold: TextStyle = TextStyle(
        fontSize = 18.sp,
        lineHeight = 26.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 16px;
     * line-height: 24px;
     * font-weight: 400;
     */
    val mediumParagraph: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.W400,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 16px;
     * line-height: 24px;
     * font-weight: 700;
     */
    val mediumParagraphBold: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 24.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 14px;
     * line-height: 20px;
     * font-weight: 400;
     */
    val smallParagraph: TextStyle = TextStyle(
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.W400,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 14px;
     * line-height: 20px;
     * font-weight: 700;
     */
    val smallParagraphBold: TextStyle = TextStyle(
        fontSize = 14.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 12px;
     * line-height: 18px;
     * font-weight: 400;
     */
    val tinyParagraph: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 18.sp,
        fontWeight = FontWeight.W400,
        fontFamily = AppTypography.fontFamily
    ),

    /**
     * font-size: 12px;
     * line-height: 18px;
     * font-weight: 700;
     */
    val tinyParagraphBold: TextStyle = TextStyle(
        fontSize = 12.sp,
        lineHeight = 18.sp,
        fontWeight = FontWeight.W700,
        fontFamily = AppTypography.fontFamily
    )

) {
    /** The role names the screens use, on the styles above. */
    val headline: TextStyle get() = h2
    // Both heading and titleLarge resolve to h3, so a change to h3 changes both.
    val heading: TextStyle get() = h3
    // title also feeds titleStyle, so both follow h4.
    val title: TextStyle get() = h4
    // sectionTitle and subtitle share an 18sp size and a 26sp line height and differ only in
    // weight, 700 against 400.
    val sectionTitle: TextStyle get() = largeParagraphBold
    val subtitle: TextStyle get() = largeParagraph
    // body and text both alias mediumParagraph, and bodyStyle and bodyMedium resolve to that same
    // style.
    val body: TextStyle get() = mediumParagraph
    val text: TextStyle get() = mediumParagraph
    // This button is mediumParagraphBold at 16sp, not the 18sp Medium button style in
    // AppTypography's Material typography.
    val button: TextStyle get() = mediumParagraphBold
    // A new underlined copy is built on every read, so two reads compare equal by value but are
    // separate instances.
    val link: TextStyle get() = mediumParagraph.copy(textDecoration = TextDecoration.Underline)
    // caption resolves to smallParagraph, which is 14sp on a 20sp line height.
    val caption: TextStyle get() = smallParagraph
    // The Style-suffixed getters go through the role getters, so each one follows its role's base
    // style: for example, titleStyle reads title, which reads h4.
    val titleStyle: TextStyle get() = title
    val subtitleStyle: TextStyle get() = subtitle
    val bodyStyle: TextStyle get() = body
    val captionStyle: TextStyle get() = caption
    // bodyLink goes through link, so it also gets a fresh underlined copy on each read.
    val bodyLink: TextStyle get() = link
    val titleLarge: TextStyle get() = h3
    val bodyMedium: TextStyle get() = mediumParagraph
    // Like button, labelLarge is mediumParagraphBold.
    val labelLarge: TextStyle get() = mediumParagraphBold
}
