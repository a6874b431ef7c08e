/*
 * Holds one project's numeric, text and nested product and package values as an immutable value
 * that can cross Android component boundaries through a Parcel. writeToParcel flattens every field
 * in a fixed sequence, and CREATOR rebuilds an instance by reading that same sequence back. The
 * two sides share no state and agree only by position, so any added, removed or reordered field
 * must change identically in both.
 */
package de.galsator.endiosone.oneWidgetPhotovoltaic.model.calculation

import android.os.Parcel
import android.os.Parcelable

data class OneWidgetPhotovoltaicProject(
    val verbrauchsprofil: String,
    val jahresstromverbrauch: Double,
    val strompreis: Double,
    val is_doppelbelegung: Boolean,
    val dachausrichtung: Double,
    val dachneigung: Double,
    val kosten_solarstrom: Double,
    val gesamtleistung_anlage: Double,

    val jahresertrag: Double,
    val eigenverbrauch: Double,

    val kosten_anlage_pro_monat: Double,

    val vermiedene_emissionen: Double,

    val ersparnis_vertragslaufzeit: Double,
    val ersparnis_anlagenlebensdauer_negativ: Double,

    val errechnete_gesamtleistung_anlage: Double,

    val vermiedene_emissionen_rel: Double,
    val vermiedene_emission_batterie_rel: Double,

    val vertragslaufzeit: Double,
    val lebensdauer: Double,

    val emissionen_solarstrom: Double,
    val emissionen_energiemix: Double,
    val produkt: OneWidgetPhotovoltaicProdukt,
    val paket: OneWidgetPhotovoltaicPaket,

    val batterie_entladeenergie: Double,
    val stromautarkie: Double,
    val eignung_pv: String,
    val dachflaeche: String,
    val verschattung: String,
    val reststrom_gewuenscht: String,
    val reststrom: String,
    val reststrom_tarif: String,
    val reststrom_detail_html: String,
    val dachausrichtung_tetraeder: String,
    val dachneigung_tetraeder: String,
    val kaufpreis_anlage: Double
): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OneWidgetPhotovoltaicProject> {
            // Each read must match the type and position of the corresponding write in
            // writeToParcel. readString()!! throws if a slot holds null, which cannot happen here
            // because every String field is non-null when written. The nested CREATOR calls
            // consume exactly the values that produkt and paket wrote for themselves.
            override fun createFromParcel(parcel: Parcel): OneWidgetPhotovoltaicProject =
                OneWidgetPhotovoltaicProject(
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readInt() != 0,
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    // nested objects are written inline, without a class name
                    OneWidgetPhotovoltaicProdukt.CREATOR.createFromParcel(parcel),
                    OneWidgetPhotovoltaicPaket.CREATOR.createFromParcel(parcel),
                    parcel.readDouble(),
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readDouble(),
                )

            // Returns an array of the requested size filled with nulls, for the framework to
            // populate.
            override fun newArray(size: Int): Array<OneWidgetPhotovoltaicProject?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero means the written data contains no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes fields in constructor order, which is also the order createFromParcel reads them
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(verbrauchsprofil)
        writeDouble(jahresstromverbrauch)
        writeDouble(strompreis)
        // Parcel is given an int here, so the Boolean is stored as 1 or 0. The reader treats any
        // nonzero value as true, so true becomes 1, which reads back as true.
        writeInt(if (is_doppelbelegung) 1 else 0)
        writeDouble(dachausrichtung)
        writeDouble(dachneigung)
        writeDouble(kosten_solarstrom)
        writeDouble(gesamtleistung_anlage)
        writeDouble(jahresertrag)
        writeDouble(eigenverbrauch)
        writeDouble(kosten_anlage_pro_monat)
        writeDouble(vermiedene_emissionen)
        writeDouble(ersparnis_vertragslaufzeit)
        writeDouble(ersparnis_anlagenlebensdauer_negativ)
        writeDouble(errechnete_gesamtleistung_anlage)
        writeDouble(vermiedene_emissionen_rel)
        writeDouble(vermiedene_emission_batterie_rel)
        writeDouble(vertragslaufzeit)
        writeDouble(lebensdauer)
        writeDouble(emissionen_solarstrom)
        writeDouble(emissionen_energiemix)
        // produkt and paket are written inline through their own writeToParcel, with flags 0 and
        // no class name. Only their position tells the reader which CREATOR to call.
        produkt.writeToParcel(parcel, 0)
        paket.writeToParcel(parcel, 0)
        writeDouble(batterie_entladeenergie)
        writeDouble(stromautarkie)
        writeString(eignung_pv)
        writeString(dachflaeche)
        writeString(verschattung)
        writeString(reststrom_gewuenscht)
        writeString(reststrom)
        writeString(reststrom_tarif)
        writeString(reststrom_detail_html)
        writeString(dachausrichtung_tetraeder)
        writeString(dachneigung_tetraeder)
        // This last write pairs with the final readDouble in createFromParcel. A new field must be
        // added to both methods at the same position.
        writeDouble(kaufpreis_anlage)
    }
}
