package de.galsator.endiosone.foundation.splash.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import de.galsator.endiosone.foundation.appconfig.domain.usecase.LoadCachedConfigUseCase
import de.galsator.endiosone.foundation.appconfig.domain.usecase.LoadConfigUseCase
import de.galsator.endiosone.foundation.core.context.OneApplicationBehavior
import de.galsator.endiosone.foundation.logging.OneLogger
import de.galsator.endiosone.foundation.model.appconfig.config.MainContainerModel
import de.galsator.endiosone.foundation.network.result.DomainResult
import de.galsator.endiosone.foundation.network.state.NetworkStateLiveData
import de.galsator.endiosone.foundation.network.token.JWSToken
import de.galsator.endiosone.foundation.splash.domain.repository.BackendRepository
import de.galsator.endiosone.foundation.splash.domain.usecase.register.RegisterAppUseCase
import de.galsator.endiosone.foundation.splash.viewmodel.SplashScreenViewModel.State

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Connection and network failures get their own states ahead of the catch-all, so only other
 * errors and empty responses become LoadConfigError.
 */
private fun DomainResult<MainContainerModel>.mapConfigResult(): State = when (this) {
    is DomainResult.Success -> State.LoadConfigSuccess
    is DomainResult.Empty -> State.LoadConfigError("No data received from server")
    is DomainResult.Error -> when (this) {
        is DomainResult.Error.NoConnection -> State.NoConnection
        is DomainResult.Error.Network -> State.NetworkError(exception?.message ?: "Unknown network error")
        else -> State.LoadConfigError(message ?: "Unknown error")
    }
}

/**
 * Same mapping as the config result; an empty response counts as a registration error, not as a
 * success without a token.
 */
private fun DomainResult<JWSToken>.mapRegisterResult(): State = when (this) {
    is DomainResult.Success -> State.AppRegistrationSuccess(data)
    is DomainResult.Empty -> State.AppRegistrationError("Empty token error")
    is DomainResult.Error -> when (this) {
        is DomainResult.Error.NoConnection -> State.NoConnection
        is DomainResult.Error.Network -> State.NetworkError(exception?.message ?: "Unknown network error")
        else -> State.AppRegistrationError(message ?: "Unknown error")
    }
}

/**
 * A ViewModel that manages the splash screen state and operations.
 *
 * This ViewModel provides functionality for handling the initial app launch experience,
 * including app startup, registration, and configuration loading. It uses a state machine
 * approach to manage different states of the splash screen operation.
 *
 * ## Key Responsibilities
 * - Manage the app's initial loading state
 * - Handle app registration process
 * - Load configuration data
 * - Confirm email addresses
 * - Expose network state
 * - Log progress
 *
 * ## Thread Safety
 * The ViewModel uses a [Mutex] to ensure that operations like [start] are thread-safe
 * and prevent concurrent execution, which could lead to race conditions.
 *
 * ## State Management
 * The ViewModel maintains a [LiveData] object that exposes the current state of the
 * splash screen operation. Observers can react to state changes to update the UI accordingly.
 *
 * ## Dependencies
 * This ViewModel uses dependency injection (via Koin) to obtain the following:
 * - [LoadConfigUseCase]: For loading application configuration
 * - [LoadCachedConfigUseCase]: For loading cached configuration
 * - [RegisterAppUseCase]: For registering the app with the backend
 * - [BackendRepository]: For backend operations like email confirmation
 * - [NetworkStateLiveData]: For tracking network connectivity
 * - [OneApplicationBehavior]: For app-specific behavior configuration
 * - [OneLogger]: For logging important events
 */
class SplashScreenViewModel() : ViewModel(), KoinComponent {

    // Inject use cases and repositories using Koin
    /** Use case for loading the app's configuration */
    private val loadConfigUseCase: LoadConfigUseCase by inject()

    /** Use case for loading the app's cached configuration */
    private val loadCachedConfigUseCase: LoadCachedConfigUseCase by inject()

    /** Use case for registering the app with the backend */
    private val registerAndSaveAppUseCase: RegisterAppUseCase by inject()

    /** Repository for backend operations like email confirmation */
    private val backendRepository: BackendRepository by inject()

    /** LiveData for tracking network connectivity state */
    val networkStateLiveData: NetworkStateLiveData by inject()

    // LiveData for email confirmation result
    /** Private mutable LiveData for email confirmation results */
    private val confirmEmailLiveDataLocal = MutableLiveData<DomainResult<Unit>>()

    /** Public exposed LiveData for observing email confirmation results */
    val confirmEmailLiveData: LiveData<DomainResult<Unit>> = confirmEmailLiveDataLocal

    // LiveData for the splash screen state
    /** Private mutable LiveData for the splash screen state */
    private val stateLocal = MutableLiveData<State>(State.None)

    /** Public exposed LiveData for observing the splash screen state */
    val state: LiveData<State> = stateLocal

    /** Application behavior configuration from the application */
    private val applicationBehavior: OneApplicationBehavior by inject()

    /** Logger for recording important events and errors */
    private val logger: OneLogger by inject()

    /** Mutex to ensure thread-safe execution of operations */
    private val mutex: Mutex = Mutex()

    /**
     * Starts the splash screen process.
     *
     * This method is thread-safe and ensures that only one execution happens at a time.
     * It checks if the splash screen can be started and then proceeds with the initialization
     * process.
     *
     * The actual implementation is in the [startOnce] method, which is called within a
     * coroutine launched in the ViewModel's scope.
     *
     * @see startOnce
     */
    fun start() {
        logger.d(SplashScreenViewModel::class.java.simpleName, "start")
        // The coroutine belongs to viewModelScope, so clearing the ViewModel cancels a run in
        // progress, including one still waiting for the lock.
        viewModelScope.launch {
            // Use the mutex to ensure only one instance of the splash screen process runs at a time
            mutex.withLock {
                // A second start call suspends here until the running one finishes, then re-checks
                // canStart, so retries are serialized rather than dropped or run in parallel.
                startOnce()
            }
        }
    }

    /**
     * Performs the actual splash screen initialization process.
     *
     * This method:
     * 1. Checks if the splash screen can be started (not already in progress)
     * 2. Sets the state to Loading
     * 3. Loads the cached configuration
     * 4. Either registers the app or proceeds directly to the success state, depending on configuration
     *
     * @see start
     */
    private suspend fun startOnce() {
        logger.d(SplashScreenViewModel::class.java.simpleName, "startOnce")

        // Check if the splash screen can be started
        if (!canStart()) {
            logger.d(SplashScreenViewModel::class.java.simpleName, "startOnce - already in progress")
            // Returning without posting leaves the current state as it is, so observers get no new
            // event for an ignored start.
            return
        }

        // Set the state to Loading
        logger.d(SplashScreenViewModel::class.java.simpleName, "startOnce - loading")
        // Loading is posted before any slow work so that, once delivered, later start calls fall
        // out at canStart until this run reaches a final state.
        stateLocal.postValue(State.Loading)

        // Load the default (cached) configuration
        logger.d(SplashScreenViewModel::class.java.simpleName,  "fetch default config")
        // The result is not checked. It runs on every start, including hot starts, so later steps
        // go ahead whether or not a cached config was found.
        loadCachedConfigUseCase.execute()

        // Check if we should skip registration (for hot starts)
        logger.d(SplashScreenViewModel::class.java.simpleName,  "applicationBehavior.hotStartNoRegister = ${applicationBehavior.hotStartNoRegister}")
        // A hot start skips both registration and loadConfig, leaving the cached configuration as
        // the only one loaded in this run.
        if (applicationBehavior.hotStartNoRegister) {
            // Skip registration and proceed directly to success state
            stateLocal.postValue(State.LoadConfigSuccess)
        } else {
            // Register the app with the backend
            registerAppOnBackend()
        }
    }

    /**
     * Checks if the splash screen process can be started.
     *
     * The process can be started if:
     * - The current state is None (initial state)
     * - The current state is LoadConfigError (previous attempt failed)
     * - The current state is NetworkError (previous attempt failed due to network issues)
     * - The current state is NoConnection (previous attempt failed due to no connection)
     *
     * @return True if the splash screen process can be started, false otherwise
     */
    private fun canStart(): Boolean {
        // All state changes go through postValue, so value here shows a state only after the main
        // thread has delivered it. Errors and None allow a retry; Loading, both registration
        // states and LoadConfigSuccess make start a no-op.
        return stateLocal.value == State.None
                || stateLocal.value is State.LoadConfigError
                || stateLocal.value is State.NetworkError
                || stateLocal.value is State.NoConnection
    }

    /**
     * Registers the app with the backend.
     *
     * This method:
     * 1. Calls the [RegisterAppUseCase] to register the app
     * 2. Maps the result to a [State] object
     * 3. Posts the state to the LiveData
     * 4. If successful, proceeds to load the configuration
     * 5. If unsuccessful and loadConfigAtStart is true, sets an error state
     * 6. If unsuccessful and loadConfigAtStart is false, proceeds to success state
     */
    private suspend fun registerAppOnBackend() {
        logger.d(SplashScreenViewModel::class.java.simpleName,  "registerAppOnBackend")

        // Register the app with the backend
        val result = registerAndSaveAppUseCase.execute()

        // Map the result to a State object
        val state: State = result.mapRegisterResult()

        // Post the state to the LiveData
        stateLocal.postValue(state)

        // Handle the result
        if (state is State.AppRegistrationSuccess) {
            // If successful, load the configuration
            loadConfig()
        } else if (state is State.AppRegistrationError) {
            // If unsuccessful, the outcome depends on whether config loading at start is required
            if (applicationBehavior.loadConfigAtStart) {
                // postValue delivers only the latest pending value, so observers may never see the
                // AppRegistrationError posted just before this. Code reacting to failure should
                // watch LoadConfigError. This path uses the registration message because loading
                // the config is required.
                stateLocal.postValue(State.LoadConfigError(state.message))
            } else {
                // When config loading at start is not required, a failed registration still ends
                // the splash as LoadConfigSuccess, so the app proceeds unregistered.
                stateLocal.postValue(State.LoadConfigSuccess)
            }
        }
    }

    /**
     * Loads the app's configuration.
     *
     * This method:
     * 1. Checks if configuration loading is enabled
     * 2. If enabled, calls the [LoadConfigUseCase] to load the configuration
     * 3. Maps the result to a [State] object and posts it to the LiveData
     * 4. If disabled, proceeds directly to the success state
     */
    private suspend fun loadConfig() {
        logger.d(SplashScreenViewModel::class.java.simpleName,  "applicationBehavior.loadConfigAtStart = ${applicationBehavior.loadConfigAtStart}")
        // Reached only after a successful registration. When config loading at start is off,
        // success is posted without contacting the backend.
        if (!applicationBehavior.loadConfigAtStart) {
            stateLocal.postValue(State.LoadConfigSuccess)
        } else {
            val result = loadConfigUseCase.execute()
            // Whatever state mapConfigResult returns becomes the final state of this run. An error
            // state there lets a later start retry.
            stateLocal.postValue(result.mapConfigResult())
        }
    }

    /**
     * Confirms an email address using the provided confirmation URL.
     *
     * This method:
     * 1. Calls the backend repository to confirm the email
     * 2. Posts the result to the confirmEmailLiveData LiveData
     *
     * @param url The URL containing the confirmation token
     */
    fun confirmEmail(url: String) {
        // This is not guarded by the mutex or by the splash state, so it can run alongside start.
        // Each call posts its own result, and overlapping calls deliver in completion order.
        viewModelScope.launch {
            val result = backendRepository.confirmEmail(url)
            confirmEmailLiveDataLocal.postValue(result)
        }
    }

    /**
     * Sealed class representing the states of the splash screen process.
     *
     * This sealed class has several subclasses representing different states:
     * - [None]: The initial state
     * - [Loading]: The state when the app is registering or loading configuration
     * - [AppRegistrationSuccess]: The state when app registration was successful
     * - [AppRegistrationError]: The state when app registration failed
     * - [LoadConfigSuccess]: The state when configuration loading was successful
     * - [LoadConfigError]: The state when configuration loading failed
     * - [NetworkError]: The state when a network error occurred
     * - [NoConnection]: The state when there is no network connection
     */
    sealed class State {
        /**
         * Initial state.
         * This is the default state when the ViewModel is created.
         */
        object None : State()

        /**
         * Loading state when the app is registering or loading configuration.
         * This state indicates that a long-running operation is in progress.
         */
        object Loading : State()

        /**
         * State when app registration was successful.
         *
         * @param token The JWS token received from the backend after successful registration
         */
        data class AppRegistrationSuccess(val token: JWSToken) : State()

        /**
         * State when app registration failed.
         *
         * @param message A message describing the error
         */
        data class AppRegistrationError(val message: String): State()

        /**
         * State when configuration loading was successful.
         * This state indicates that the splash screen process completed successfully.
         */
        object LoadConfigSuccess : State()

        /**
         * State when configuration loading failed.
         *
         * @param message A message describing the error
         */
        data class LoadConfigError(val message: String): State()

        /**
         * State when a network error occurred.
         *
         * @param message A message describing the network error
         */
        data class NetworkError(val message: String): State()

        /**
         * State when there is no network connection.
         * This state indicates that the device is not connected to the internet.
         */
        object NoConnection : State()
    }
}
