/*
 * Translates card types from cardtype into the SDK's CardScheme, and each CardScheme into the data
 * model's SchemeType. Both mappings use exhaustive when expressions, so a new enum constant fails
 * to compile until it is mapped here.
 */
@file:JvmName("CardSchemeKt")

package eu.quamera.pia.card

import cardtype.CardType
import eu.quamera.pia.data.model.SchemeType

internal val CardType.cardScheme: CardScheme?
    get() {
        return when (this) {
            CardType.Amex -> CardScheme.amex
            CardType.Visa -> CardScheme.visa
            CardType.MasterCard -> CardScheme.masterCard
            CardType.DinersClubInternational -> CardScheme.dinersClubInternational
            CardType.JCB -> CardScheme.jcb
            CardType.DanKort -> CardScheme.dankort
            CardType.Maestro -> CardScheme.maestro
            CardType.Forbrugsforeningen -> CardScheme.forbrugsforeningen
            // VisaElectron folds into visa, so excluding visa also excludes VisaElectron cards.
            CardType.VisaElectron -> CardScheme.visa
            CardType.CoBrandedDankort -> CardScheme.coBrandedDankort
            // FLEX has no scheme, and a null never equals a set member in excludesCard, so FLEX
            // cards are never excluded.
            CardType.FLEX -> null
            CardType.SBusiness -> CardScheme.sBusiness
        }
    }

internal val CardScheme.schemeType: SchemeType
    get() = when (this) {
        CardScheme.amex -> SchemeType.AMEX
        CardScheme.visa -> SchemeType.VISA
        CardScheme.masterCard -> SchemeType.MASTER_CARD
        CardScheme.dinersClubInternational -> SchemeType.DINERS_CLUB_INTERNATIONAL
        CardScheme.jcb -> SchemeType.JCB
        CardScheme.dankort -> SchemeType.DANKORT
        CardScheme.coBrandedDankort -> SchemeType.CO_BRANDED_DANKORT
        CardScheme.maestro -> SchemeType.MAESTRO
        CardScheme.forbrugsforeningen -> SchemeType.FORBRUGSFORENINGEN
        // sBusiness is the one scheme whose SchemeType name differs, SGROUP.
        CardScheme.sBusiness -> SchemeType.SGROUP
    }
