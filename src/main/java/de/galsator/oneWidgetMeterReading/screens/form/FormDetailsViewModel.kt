/*
 * Holds one form state per tab name for a single widget and keeps a form in that widget's
 * preferences only while its shouldBeSaved flag is set. createEmptyForms builds the list on the IO
 * dispatcher, restoring a tab from its stored Gson JSON or starting it blank, then posts the whole
 * list. Later reads and updates work in place on the posted list, so they find nothing until that
 * post has arrived. Saves and removals go to the same tab-name key on the IO dispatcher in
 * viewModelScope.
 */
package de.galsator.oneWidgetMeterReading.screens.form

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.Gson

import de.galsator.endiosone.foundation.common.coroutines.CoroutineContextProvider
import de.galsator.endiosone.foundation.components.PreferencesComponent
import de.galsator.endiosone.foundation.preferences.OnePreferences
import de.galsator.endiosone.foundation.storage.TileDataContainer
import de.galsator.oneWidgetMeterReading.tile.MeterReadingConfigValues
import de.galsator.oneWidgetMeterReading.viewstate.FormViewState
import de.galsator.oneWidgetMeterReading.viewstate.PreferencesFormViewModel
import de.galsator.oneWidgetMeterReading.viewstate.convertToFormViewState
import de.galsator.oneWidgetMeterReading.viewstate.convertToPreferenceModel
import de.galsator.oneWidgetMeterReading.viewstate.isValid
import de.galsator.oneWidgetMeterReading.viewstate.validate

import kotlinx.coroutines.launch

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * widgetId selects both the preferences store and the tile data, so the forms of two widgets never
 * share stored values.
 */
class FormDetailsViewModel(val widgetId: Long) : ViewModel(), KoinComponent {
    private val coroutinesContextProvider: CoroutineContextProvider by inject()

    /**
     * Resolved on first use, which is usually inside createEmptyForms on the IO dispatcher.
     */
    private val preferences: OnePreferences by lazy {
        PreferencesComponent.getPreferences(widgetId)
    }

    /**
     * Per-position changes call set on the held list and never post it again, so observers see
     * only the full list that createEmptyForms posts.
     */
    private val formsLiveData: MutableLiveData<MutableList<FormViewState>> = MutableLiveData(mutableListOf())
    fun getFormsLiveData(): MutableLiveData<MutableList<FormViewState>> = formsLiveData

    private val tileDataContainer: TileDataContainer by inject()

    /**
     * Throws IllegalStateException on first access if no tile data exists for widgetId.
     */
    val configValues by lazy {
        val tileData = tileDataContainer.findTileData(widgetId)
        checkNotNull(tileData) { "MeterReadingConfigValues was not found, unknown widgetId" }

        MeterReadingConfigValues(tileData)
    }

    fun createEmptyForms(tabsList: List<String>?) {
        viewModelScope.launch(coroutinesContextProvider.io()) {
            val forms = mutableListOf<FormViewState>()
            // A null tabsList posts an empty list.
            tabsList?.forEach { tabName ->
                val savedModel = preferences.getString(tabName, "")
                forms.add(
                    if (savedModel.isNullOrEmpty()) {
                        FormViewState(tabName)
                    } else {
                        convertPrefsModelToState(savedModel, tabName)
                    }
                )
            }
            // postValue is used because this runs off the main thread, and it replaces any list
            // posted earlier.
            formsLiveData.postValue(forms)
        }
    }

    /**
     * Returns null before the list is posted or when position is out of range.
     */
    fun getFormState(position: Int): FormViewState? {
        return formsLiveData.value?.getOrNull(position)
    }

    /**
     * Does nothing before the list is posted, and throws IndexOutOfBoundsException for a position
     * past the end. A cleared flag leaves the stored copy alone; onFormSaveParamChanged removes
     * it.
     */
    fun updateFormState(formViewState: FormViewState, position: Int) {
        formsLiveData.value?.set(position, formViewState)
        if (formViewState.shouldBeSaved) {
            saveFormToPreferences(formViewState)
        }
    }

    fun onFormSaveParamChanged(formViewState: FormViewState) {
        if (formViewState.shouldBeSaved) {
            saveFormToPreferences(formViewState)
        } else {
            removeFormFromPreferences(formViewState)
        }
    }

    /**
     * get throws for an out-of-range position. The result of validate() is stored at that
     * position, but the return value is isValid() of the state read before validation.
     */
    fun isFormValid(position: Int): Boolean {
        val formViewState = formsLiveData.value?.get(position)
        if (formViewState != null) {
            val validatedState = formViewState.validate()
            formsLiveData.value?.set(position, validatedState)
            return formViewState.isValid()
        }
        return false
    }

    private fun convertPrefsModelToState(prefsModel: String, tabName: String): FormViewState {
        val gson = Gson()
        // Stored text that Gson cannot parse as PreferencesFormViewModel throws
        // JsonSyntaxException here.
        val meterReading = gson.fromJson(prefsModel, PreferencesFormViewModel::class.java)
        return meterReading.convertToFormViewState(tabName)
    }

    private fun saveFormToPreferences(formViewState: FormViewState) {
        viewModelScope.launch(coroutinesContextProvider.io()) {
            val gson = Gson()
            // Written under tabName, the same key that createEmptyForms reads. The write is
            // cancelled if viewModelScope is cleared first.
            val model = gson.toJson(formViewState.convertToPreferenceModel())
            preferences.setString(formViewState.tabName, model)
        }
    }

    private fun removeFormFromPreferences(formViewState: FormViewState) {
        viewModelScope.launch(coroutinesContextProvider.io()) {
            // With the key gone, the next createEmptyForms starts this tab blank.
            preferences.remove(formViewState.tabName)
        }
    }
}
