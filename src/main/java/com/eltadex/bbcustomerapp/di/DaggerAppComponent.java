/*
 * Builds the app's shared objects from three modules and hands them out. initialize wraps one
 * module-backed factory per type in a DoubleCheck provider, so each object is made on its first
 * request and then reused for the life of this component. The get methods return those cached
 * objects directly. The inject methods fill fields of objects created elsewhere, such as
 * activities, fragments and bottom sheets, from the same providers. A component exists only
 * through builder(), and build needs a ContextModule; the other two modules fall back to new
 * default instances.
 */
package com.eltadex.bbcustomerapp.di;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.bumptech.glide.RequestManager;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.eltadex.bbcustomerapp.AppClass;
import com.eltadex.bbcustomerapp.base.BaseActivity;
import com.eltadex.bbcustomerapp.base.BaseActivity_MembersInjector;
import com.eltadex.bbcustomerapp.base.BaseBottomSheet;
import com.eltadex.bbcustomerapp.base.BaseBottomSheet_MembersInjector;
import com.eltadex.bbcustomerapp.base.BaseFragment;
import com.eltadex.bbcustomerapp.base.BaseFragment_MembersInjector;
import com.eltadex.bbcustomerapp.datasource.factory.AbstractFactory;
import com.eltadex.bbcustomerapp.datasource.local.SessionData;
import com.eltadex.bbcustomerapp.datasource.local.SharedPrefMgr;
import com.eltadex.bbcustomerapp.datasource.local.SharedPrefMgr_MembersInjector;
import com.eltadex.bbcustomerapp.model.bean.ProfilePojo;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.AppUpdateResponse;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BeneficiariesModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MakePaymentsModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.MobileRechargesModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PayBillsModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.PurposeOfTransaction;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.BundlesMobileRechargeModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheBundlesModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheLifeStyleModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.CacheNotificationModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.DefaultBundleMobileRechargeModel;
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.cache_responces.TelcoOperatorsModel;
import com.eltadex.bbcustomerapp.network.InternetConnection;
import com.eltadex.bbcustomerapp.network.InternetConnection_MembersInjector;
import com.eltadex.bbcustomerapp.network.NetworkHandler;
import com.eltadex.bbcustomerapp.network.RequestHandler;
import com.eltadex.bbcustomerapp.util.SystemServices;
import com.eltadex.bbcustomerapp.util.SystemServices_MembersInjector;
import com.eltadex.bbcustomerapp.util.Util;
import com.eltadex.bbcustomerapp.util.Util_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
  /**
   * Cached SystemServices that no getter exposes; injectUtil and injectInternetConnection both
   * read it, so Util and InternetConnection receive the same instance.
   */
  private Provider<SystemServices> provideSSProvider;

  /**
   * Read only by injectSharedPrefMgr; there is no getter for it.
   */
  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * The AppClass from the required ContextModule; its only reader is injectSystemServices.
   */
  private Provider<AppClass> giveContextProvider;

  /**
   * One Util per component: getUtil returns it and each BaseActivity, BaseFragment and
   * BaseBottomSheet injected here gets this same object.
   */
  private Provider<Util> provideUtilProvider;

  private Provider<RequestManager> provideGlideProvider;

  private Provider<InternetConnection> provideICProvider;

  private Provider<SharedPrefMgr> provideSharedPrefMgrProvider;

  private Provider<RequestHandler> provideRequestHandlerProvider;

  private Provider<NetworkHandler> provideNetworkHandlerProvider;

  private Provider<Resources> provideResourceProvider;

  private Provider<AbstractFactory> provideFactoryProvider;

  private Provider<SessionData> provideSessionDataProvider;

  /**
   * This and each StorageModule model provider below hold one cached object per component, so
   * repeated getter calls return the same object and any change made to it is visible to every
   * holder.
   */
  private Provider<PurposeOfTransaction> providePurposeOfTransactionProvider;

  private Provider<PayBillsModel> providePayBillsListProvider;

  private Provider<MakePaymentsModel> provideMakePaymentListProvider;

  private Provider<MobileRechargesModel> provideMobileRechargeListProvider;

  private Provider<BeneficiariesModel> provideBeneficiariesListProvider;

  private Provider<CacheLifeStyleModel> provideLifeStyleListProvider;

  private Provider<CacheBundlesModel> provideCacheBundlesListProvider;

  private Provider<CacheNotificationModel> provideCacheNotificationListProvider;

  private Provider<TelcoOperatorsModel> provideTelcoOperatorListProvider;

  private Provider<DefaultBundleMobileRechargeModel> provideDefaultBundleMobileRechargeModelProvider;

  private Provider<BundlesMobileRechargeModel> provideBundlesMobileRechargeModelProvider;

  private Provider<AppUpdateResponse> provideAppUpdateResponseProvider;

  /**
   * Private, so the only way in is Builder.build, which makes sure all three modules are non-null
   * before initialize runs.
   */
  private DaggerAppComponent(ContextModule contextModuleParam,
      StorageModule storageModuleParam, AppModule appModuleParam) {

    // Only wires providers; no module method runs yet, because DoubleCheck defers each factory
    // call until the first get().
    initialize(contextModuleParam, storageModuleParam, appModuleParam);

  }

  /**
   * Public entry point for creating a component; see Builder.build for which module must be
   * supplied.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each create call takes only its module and no other provider, so no provider depends on
   * another and these assignments could run in any order. DoubleCheck.provider calls the factory
   * on the first get(), locking so that concurrent first calls still yield one object, and returns
   * that stored object afterwards.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final ContextModule contextModuleParam,
      final StorageModule storageModuleParam, final AppModule appModuleParam) {

    this.provideSSProvider = DoubleCheck.provider(AppModule_ProvideSSFactory
        .create(appModuleParam));

    this.provideSharedPreferencesProvider = DoubleCheck.provider(StorageModule_ProvideSharedPreferencesFactory
            .create(storageModuleParam));

    // giveContextProvider and provideResourceProvider are the only providers fed by ContextModule,
    // which is why build refuses to run without that module.
    this.giveContextProvider = DoubleCheck.provider(ContextModule_GiveContextFactory
            .create(contextModuleParam));

    this.provideUtilProvider = DoubleCheck.provider(AppModule_ProvideUtilFactory
            .create(appModuleParam));

    this.provideGlideProvider = DoubleCheck.provider(AppModule_ProvideGlideFactory
        .create(appModuleParam));

    this.provideICProvider = DoubleCheck.provider(AppModule_ProvideICFactory
            .create(appModuleParam));

    this.provideSharedPrefMgrProvider = DoubleCheck.provider(StorageModule_ProvideSharedPrefMgrFactory
            .create(storageModuleParam));

    this.provideRequestHandlerProvider = DoubleCheck.provider(AppModule_ProvideRequestHandlerFactory
            .create(appModuleParam));

    this.provideNetworkHandlerProvider = DoubleCheck.provider(AppModule_ProvideNetworkHandlerFactory
            .create(appModuleParam));

    this.provideResourceProvider = DoubleCheck.provider(ContextModule_ProvideResourceFactory
            .create(contextModuleParam));

    this.provideFactoryProvider = DoubleCheck.provider(StorageModule_ProvideFactoryFactory
            .create(storageModuleParam));

    this.provideSessionDataProvider = DoubleCheck.provider(AppModule_ProvideSessionDataFactory
            .create(appModuleParam));

    this.providePurposeOfTransactionProvider = DoubleCheck.provider(StorageModule_ProvidePurposeOfTransactionFactory
            .create(storageModuleParam));

    this.providePayBillsListProvider = DoubleCheck.provider(StorageModule_ProvidePayBillsListFactory
            .create(storageModuleParam));

    this.provideMakePaymentListProvider = DoubleCheck.provider(StorageModule_ProvideMakePaymentListFactory
            .create(storageModuleParam));

    this.provideMobileRechargeListProvider = DoubleCheck.provider(StorageModule_ProvideMobileRechargeListFactory
            .create(storageModuleParam));

    this.provideBeneficiariesListProvider = DoubleCheck.provider(StorageModule_ProvideBeneficiariesListFactory
            .create(storageModuleParam));

    this.provideLifeStyleListProvider = DoubleCheck.provider(StorageModule_ProvideLifeStyleListFactory
            .create(storageModuleParam));

    this.provideCacheBundlesListProvider = DoubleCheck.provider(StorageModule_ProvideCacheBundlesListFactory
            .create(storageModuleParam));

    this.provideCacheNotificationListProvider = DoubleCheck.provider(StorageModule_ProvideCacheNotificationListFactory
            .create(storageModuleParam));

    this.provideTelcoOperatorListProvider = DoubleCheck.provider(StorageModule_ProvideTelcoOperatorListFactory
            .create(storageModuleParam));

    this.provideDefaultBundleMobileRechargeModelProvider = DoubleCheck.provider(StorageModule_ProvideDefaultBundleMobileRechargeModelFactory
            .create(storageModuleParam));

    this.provideBundlesMobileRechargeModelProvider = DoubleCheck.provider(StorageModule_ProvideBundlesMobileRechargeModelFactory
            .create(storageModuleParam));

    this.provideAppUpdateResponseProvider = DoubleCheck.provider(StorageModule_ProvideAppUpdateResponseFactory
            .create(storageModuleParam));
  }

  /**
   * Fills fields of a Util the caller already built with the shared SystemServices; calling it
   * again assigns the same cached object.
   */
  @Override
  public void inject(Util dependencyInjection) {
    injectUtil(dependencyInjection);
  }

  /**
   * Sets the SharedPreferences from StorageModule and a new ProfilePojo on an instance built
   * elsewhere.
   */
  @Override
  public void inject(SharedPrefMgr dependencyInjectionParam) {
    injectSharedPrefMgr(dependencyInjectionParam);
  }

  @Override
  public void inject(SystemServices dependencyInjection) {
    injectSystemServices(dependencyInjection);
  }

  @Override
  public void inject(InternetConnection dependencyInjectionParam) {
    injectInternetConnection(dependencyInjectionParam);
  }

  /**
   * Covers only the fields declared on BaseActivity; a subclass passed here gets its Util and
   * nothing more from this component.
   */
  @Override
  public void inject(BaseActivity dependencyInjectionParam) {
    injectBaseActivity(dependencyInjectionParam);
  }

  @Override
  public void inject(BaseFragment dependencyInjectionParam) {
    injectBaseFragment(dependencyInjectionParam);
  }

  @Override
  public void inject(BaseBottomSheet dependencyInjectionParam) {
    injectBaseBottomSheet(dependencyInjectionParam);
  }

  /**
   * Each getter below only calls get() on its cached provider: the first call runs the module
   * method, and later calls return that same object. For the StorageModule-backed ones, a null
   * from the module fails with NullPointerException in its factory.
   */
  @Override
  public RequestManager getGlide() {
    return provideGlideProvider.get();
  }

  @Override
  public InternetConnection getInternetConnection() {
    return provideICProvider.get();
  }

  @Override
  public SharedPrefMgr getSharePrefMgr() {
    return provideSharedPrefMgrProvider.get();
  }

  @Override
  public RequestHandler getRequestHandler() {
    return provideRequestHandlerProvider.get();
  }

  @Override
  public NetworkHandler getNetworkHandler() {
    return provideNetworkHandlerProvider.get();
  }

  @Override
  public Resources getAppResources() {
    return provideResourceProvider.get();
  }

  @Override
  public AbstractFactory getFactory() {
    return provideFactoryProvider.get();
  }

  @Override
  public Util getUtil() {
    return provideUtilProvider.get();
  }

  @Override
  public SessionData getSessionData() {
    return provideSessionDataProvider.get();
  }

  @Override
  public PurposeOfTransaction getPurposeOfTransaction() {
    return providePurposeOfTransactionProvider.get();
  }

  @Override
  public PayBillsModel getPayBillsModel() {
    return providePayBillsListProvider.get();
  }

  @Override
  public MakePaymentsModel getMakePaymentsModel() {
    return provideMakePaymentListProvider.get();
  }

  @Override
  public MobileRechargesModel getMobileRechargesModel() {
    return provideMobileRechargeListProvider.get();
  }

  @Override
  public BeneficiariesModel getBeneficiariesModel() {
    return provideBeneficiariesListProvider.get();
  }

  @Override
  public CacheLifeStyleModel getCacheLifeStyleModel() {
    return provideLifeStyleListProvider.get();
  }

  @Override
  public CacheBundlesModel getCacheBundlesModel() {
    return provideCacheBundlesListProvider.get();
  }

  @Override
  public CacheNotificationModel getCacheNotificationModel() {
    return provideCacheNotificationListProvider.get();
  }

  @Override
  public TelcoOperatorsModel getTelcoOperatorModel() {
    return provideTelcoOperatorListProvider.get();
  }

  @Override
  public DefaultBundleMobileRechargeModel getDefaultBundleMobileRechargeModel() {
    return provideDefaultBundleMobileRechargeModelProvider.get();
  }

  @Override
  public BundlesMobileRechargeModel getBundlesMobileRechargeModel() {
    return provideBundlesMobileRechargeModelProvider.get();
  }

  @Override
  public AppUpdateResponse getAppUpdateResponse() {
    return provideAppUpdateResponseProvider.get();
  }

  /**
   * Returns the instance only to allow chaining; the public inject overrides ignore it, which the
   * annotation permits.
   */
  @CanIgnoreReturnValue
  private Util injectUtil(Util instance) {
    Util_MembersInjector.injectServices(instance, provideSSProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SharedPrefMgr injectSharedPrefMgr(SharedPrefMgr instance) {
    SharedPrefMgr_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
    // A new ProfilePojo is built on every call, so unlike the other injected values it is never
    // shared between SharedPrefMgr objects or across repeated injections. Two inject calls on the
    // same instance therefore replace the earlier ProfilePojo.
    SharedPrefMgr_MembersInjector.injectProfilePojo(instance, new ProfilePojo());
    return instance;
  }

  @CanIgnoreReturnValue
  private SystemServices injectSystemServices(SystemServices instance) {
    // Ties SystemServices to the ContextModule's AppClass, so every value reached through
    // SystemServices depends on the module build requires.
    SystemServices_MembersInjector.injectApp(instance, giveContextProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private InternetConnection injectInternetConnection(InternetConnection instance) {
    InternetConnection_MembersInjector.injectServices(instance, provideSSProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // Fragments and bottom sheets below receive this same Util object, because all three methods
    // read provideUtilProvider.
    BaseActivity_MembersInjector.injectUtil(instance, provideUtilProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectUtil(instance, provideUtilProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private BaseBottomSheet injectBaseBottomSheet(BaseBottomSheet instance) {
    BaseBottomSheet_MembersInjector.injectUtil(instance, provideUtilProvider.get());
    return instance;
  }

  /**
   * Collects modules before build. A setter given null throws NullPointerException at once, so a
   * module can be left unset but can never be set to null.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private StorageModule storageModule;

    private AppModule appModule;

    private Builder() {
    }

    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder storageModule(StorageModule storageModule) {
      this.storageModule = Preconditions.checkNotNull(storageModule);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * ContextModule has no default, and checkBuilderRequirement throws IllegalStateException if it
     * was never set. StorageModule and AppModule are created with no-argument constructors when
     * absent. Each call returns a new component with its own providers, so objects from two builds
     * are never shared.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      if (storageModule == null) {
        this.storageModule = new StorageModule();
      }
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(contextModule, storageModule, appModule);
    }
  }

  @Override
  public void inject(SessionData sessionData) {
  }

  @Override
  public void inject(BundlesMobileRechargeModel model) {

  }

  @Override
  public void inject(CacheBundlesModel model) {

  }

  @Override
  public void inject(CacheLifeStyleModel model) {

  }

  @Override
  public void inject(PurposeOfTransaction model) {

  }

  @Override
  public void inject(PayBillsModel model) {

  }

  @Override
  public void inject(MakePaymentsModel model) {

  }

  @Override
  public void inject(MobileRechargesModel model) {

  }

  @Override
  public void inject(BeneficiariesModel model) {

  }

  @Override
  public void inject(CacheNotificationModel model) {

  }

  @Override
  public void inject(TelcoOperatorsModel model) {

  }

  @Override
  public void inject(DefaultBundleMobileRechargeModel model) {

  }

  @Override
  public void inject(AppUpdateResponse model) {

  }
}
