/*
 * Wraps one deferred action as a Runnable: the constructor stores an integer kind and two untyped
 * slots, and run() switches on kind, casts both slots to the types that branch expects and invokes
 * the action. The Firestore branches block in Tasks.await and then report success or the caught
 * exception through a TaskCompletionSource, TaskResult or VoidResult, so they need a background
 * thread, because that library rejects await on the main thread. A kind paired with slots of the
 * wrong types fails with ClassCastException in run().
 */
package app.tasks;

import api.PluginRegistry;
import api.TaskResult;
import api.VoidResult;

import apps.AppInstance;

import callbacks.IntentHandler;
import callbacks.ResultSupplier;

import channels.BasicChannel;

import checks.Checks;

import client.AsyncClient;
import client.ClientOperation;

import collections.Lists;

import common.Holder;

import config.Flags;

import counters.ExceptionCounters;

import crashreports.CrashController;
import crashreports.CrashReporter;

import dispatch.Destination;
import dispatch.TransportService;

import errors.ErrorReporter;

import events.Event;
import events.Listener;

import executors.CompletableTask;
import executors.ThreadConfig;

import firestore.ClientHandle;

import fonts.FontCallback;

import futures.Completable;

import holders.FutureHolder;

import inject.Provider;
import inject.ProviderHandler;

import messaging.Codec;
import messaging.Messenger;

import metadata.MetadataStore;

import plugin.AppConfig;
import plugin.FirestorePlugin;

import providers.DeferredProvider;
import providers.ProviderSet;

import replies.ReplyCallback;

import runnables.IndexedRunnable;

import settings.SettingsProvider;

import text.StringUtils;

import transport.Priority;

import uploads.UploadScheduler;

import webview.ChannelApi;
import webview.JsChannel;
import webview.ReplyHandler;

import workers.CrashWorkers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.h2_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener;
import com.applovin.sdk.AppLovinAd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import io.flutter.plugins.firebase.crashlytics.FlutterError;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;

public final class TaskRunner implements Runnable {
  /**
   * Picks the branch in run(); 0 through 28 have explicit cases and any other value, negatives
   * included, takes the default branch.
   */
  public final int kind;
  public final Object payload;
  /**
   * Often where the outcome goes, such as a TaskCompletionSource, TaskResult, VoidResult or
   * CountDownLatch, depending on kind.
   */
  public final Object argument;

  /**
   * Parameters come as payload, kind, argument, unlike the field order; swapping payload and
   * argument at a call site surfaces only as a ClassCastException when run() executes.
   */
  public TaskRunner(Object payload, int kind, Object argument) {
    this.kind = kind;
    this.payload = payload;
    this.argument = argument;
  }


/**
 * Each instance is terminated and awaited while the instances lock is held, so no other thread can
 * add or remove entries mid-loop; removeInstance is called from inside that iteration, so the loop
 * walks a copy of the entries.
 */
private final void terminateAllFirestores() {
      FirestorePlugin plugin = (FirestorePlugin) this.payload;
      TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.argument;
      HashMap hashMap = FirestorePlugin.instances;
      plugin.getClass();
      try {
        HashMap instances = FirestorePlugin.instances;
        synchronized (instances) {
          for (Map.Entry next : (Set<Map.Entry>) new HashMap(FirestorePlugin.instances).entrySet()) {
            FirebaseFirestore firebaseFirestore = (FirebaseFirestore) next.getKey();
            // Each termination is awaited before the instance is removed, so an entry never leaves
            // the map while its shutdown is still running.
            Tasks.await(firebaseFirestore.j());
            FirestorePlugin.removeInstance(firebaseFirestore);
          }
        }
        // Reset and the null result come only after every instance has been terminated and
        // removed.
        plugin.reset();
        taskCompletionSource.setResult(null);
      } catch (Exception e) {
        // The first failing instance ends the loop; later instances stay in the map and the source
        // fails with that exception.
        taskCompletionSource.setException(e);
      }
    }

/**
 * Enqueues client operation 1 on the Firestore for appConfig and reports to a TaskResult; case 5
 * does the same with operation 2 and a VoidResult.
 */
private final void clearFirestorePersistence() {
      AppConfig appConfig = (AppConfig) this.payload;
      TaskResult result = (TaskResult) this.argument;
      try {
        FirebaseFirestore firestoreForApp = FirestorePlugin.getFirestore(appConfig);
        ClientHandle clientHandle = firestoreForApp.k;
        Task task;
        // Holding the handle's monitor makes the active check, open check and enqueue one step
        // with respect to other code locking the same handle.
        synchronized (clientHandle) {
          clientHandle.ensureActive();
          AsyncClient asyncClient = (AsyncClient) clientHandle.client;
          asyncClient.checkOpen();
          ClientOperation operation = new ClientOperation(asyncClient, 1);
          task = asyncClient.queue.enqueue(operation);
        }
        // The wait happens after the lock is released, so other threads can use the handle while
        // the operation runs.
        Tasks.await(task);
        result.success(null);
      } catch (Exception e) {
        ErrorReporter.reportError(result, e);
      }
    }

private final void provideOnce() {
      DeferredProvider deferredProvider = (DeferredProvider) this.payload;
      Provider provider = (Provider) this.argument;
      // The sentinel is checked before locking; once delegate is set, any further call throws
      // below.
      if (deferredProvider.delegate == DeferredProvider.UNSET) {
        ProviderHandler handler;
        // Taking and clearing the pending handler and setting the delegate happen under one
        // monitor, so code locking the same object never sees the handler cleared without the
        // delegate set.
        synchronized (deferredProvider) {
          handler = deferredProvider.pending;
          deferredProvider.pending = null;
          deferredProvider.delegate = provider;
        }
        // The handler runs outside the lock, so it can call back into the deferred provider.
        handler.handle(provider);
        return;
      }
      throw new IllegalStateException("provide() can be called only once.");
    }

/**
 * While values is null the provider is parked in pendingProviders; otherwise get() is called at
 * once and its result added, all under the set's monitor.
 */
private final void enqueuePendingProvider() {
      ProviderSet providerSet = (ProviderSet) this.payload;
      Provider provider = (Provider) this.argument;
      synchronized (providerSet) {
        if (providerSet.values == null) {
          providerSet.pendingProviders.add(provider);
        } else {
          providerSet.values.add(provider.get());
        }
      }
    }

/**
 * Writes a string into the crash metadata store only when it differs from the stored one; the new
 * value is stored with its mark set to true, and the worker task is submitted after the lock is
 * released.
 */
private final void storeTruncatedValue() {
      CrashReporter reporter = (CrashReporter) this.payload;
      String value = (String) this.argument;
      MetadataStore store = reporter.controller.metadata;
      store.getClass();
      // Values are cut to at most 1024 characters before the comparison, so inputs that differ
      // only past that point count as equal.
      String truncated = StringUtils.truncate(1024, value);
      synchronized (store.value) {
        String current = (String) ((AtomicMarkableReference) store.value).getReference();
        // Null-safe equality: a null input matches a stored null, and an unchanged value returns
        // without marking or scheduling anything.
        if (truncated != null ? truncated.equals(current) : current == null) {
          return;
        }
        ((AtomicMarkableReference) store.value).set(truncated, true);
      }
      ((CrashWorkers) store.workers).worker.submit(new IndexedRunnable(5, store));
    }

  // Runs the action selected by kind on the stored payload and argument.
  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        ((FontCallback) this.payload).onFontLoaded((Typeface) this.argument);
        return;
      }
      case 1: {
        ((IntentHandler) this.payload).handle((Intent) this.argument);
        return;
      }
      // Completes the source with the computed value, or fails it with any Exception from
      // compute().
      case 2: {
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.argument;
        ResultSupplier supplier = (ResultSupplier) this.payload;
        try {
          Object value = supplier.compute();
          taskCompletionSource.setResult(value);
        } catch (Exception exc) {
          TaskCompletionSource taskCompletionSource2 = taskCompletionSource;
          taskCompletionSource2.setException(exc);
        }
        return;
      }
      // An IllegalStateException from delete() is swallowed and the source still completes with
      // null; any other exception, including one from getInstance, fails it.
      case 3: {
        String appName = (String) this.payload;
        TaskCompletionSource taskCompletionSource3 = (TaskCompletionSource) this.argument;
        HashMap hashMap = PluginRegistry.entries;
        try {
          AppInstance app = AppInstance.getInstance(appName);
          try {
            app.delete();
          } catch (IllegalStateException ignored) {
          }
          taskCompletionSource3.setResult(null);
        } catch (Exception e) {
          taskCompletionSource3.setException(e);
        }
        return;
      }
      // Success is reported only after the awaited Firestore task completes; case 9 follows the
      // same pattern with another instance method.
      case 4: {
        AppConfig appConfig = (AppConfig) this.payload;
        TaskResult result = (TaskResult) this.argument;
        try {
          Tasks.await(FirestorePlugin.getFirestore(appConfig).a());
          result.success(null);
        } catch (Exception e) {
          ErrorReporter.reportError(result, e);
        }
        return;
      }
      case 5: {
        AppConfig appConfig = (AppConfig) this.payload;
        VoidResult voidResult = (VoidResult) this.argument;
        try {
          ClientHandle clientHandle = FirestorePlugin.getFirestore(appConfig).k;
          Task task;
          synchronized (clientHandle) {
            clientHandle.ensureActive();
            AsyncClient asyncClient = (AsyncClient) clientHandle.client;
            asyncClient.checkOpen();
            ClientOperation operation = new ClientOperation(asyncClient, 2);
            task = asyncClient.queue.enqueue(operation);
          }
          Tasks.await(task);
          voidResult.onSuccess(null);
        } catch (Exception e) {
          ErrorReporter.reportError(voidResult, e);
        }
        return;
      }
      // true sets Flags.level to 1 and false to 2; a null Boolean throws inside the try and is
      // reported through result.
      case 6: {
        Boolean bool = (Boolean) this.payload;
        TaskResult result = (TaskResult) this.argument;
        HashMap hashMap2 = FirestorePlugin.instances;
        try {
          if (bool.booleanValue()) {
            Flags.level = 1;
          } else {
            Flags.level = 2;
          }
          result.success(null);
        } catch (Exception e) {
          ErrorReporter.reportError(result, e);
        }
        return;
      }
      case 7: {
        terminateAllFirestores();
        return;
      }
      case 8: {
        clearFirestorePersistence();
        return;
      }
      case 9: {
        AppConfig appConfig = (AppConfig) this.payload;
        TaskResult result = (TaskResult) this.argument;
        try {
          Tasks.await(FirestorePlugin.getFirestore(appConfig).l());
          result.success(null);
        } catch (Exception e) {
          ErrorReporter.reportError(result, e);
        }
        return;
      }
      // The instance leaves the plugin's map only after its termination completes; a failure
      // leaves it in place.
      case 10: {
        AppConfig appConfig = (AppConfig) this.payload;
        VoidResult voidResult = (VoidResult) this.argument;
        try {
          FirebaseFirestore firestore = FirestorePlugin.getFirestore(appConfig);
          Tasks.await(firestore.j());
          FirestorePlugin.removeInstance(firestore);
          voidResult.onSuccess(null);
        } catch (Exception e) {
          ErrorReporter.reportError(voidResult, e);
        }
        return;
      }
      case 11: {
        FlutterFirebaseMessagingBackgroundService.i.M((Intent) this.payload, (CountDownLatch) this.argument);
        return;
      }
      case 12: {
        provideOnce();
        return;
      }
      case 13: {
        enqueuePendingProvider();
        return;
      }
      // The payload is a map entry whose key is the listener; its value is not used.
      case 14: {
        ((Listener) ((Map.Entry) this.payload).getKey()).onEvent((Event) this.argument);
        return;
      }
      // Priority and StrictMode policy are applied to the current thread before the wrapped
      // runnable runs and stay in effect on that thread afterwards; a null policy leaves the
      // existing one unchanged.
      case 15: {
        ThreadConfig threadConfig = (ThreadConfig) this.payload;
        android.os.Process.setThreadPriority(threadConfig.priority);
        android.os.StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
        if (threadPolicy != null) {
          android.os.StrictMode.setThreadPolicy(threadPolicy);
        }
        ((Runnable) this.argument).run();
        return;
      }
      // Completes the holder's future with the callable's result, or with the Exception it throws.
      case 16: {
        Callable callable = (Callable) this.payload;
        Completable completable = (CompletableTask) ((FutureHolder) this.argument).future;
        try {
          completable.set(callable.call());
        } catch (Exception e) {
          completable.setError(e);
        }
        return;
      }
      case 17: {
        ((CrashController) this.payload).setValue((String) this.argument, Boolean.FALSE);
        return;
      }
      case 18: {
        CrashReporter reporter = (CrashReporter) this.payload;
        CrashController controller = reporter.controller;
        ExceptionCounters exceptionCounts = reporter.exceptionCounts;
        // The counts are written as string keys before the error is handled, so the report carries
        // them as they stood then; for example 3 recorded and 1 dropped become "3" and "1".
        controller.setKey("com.crashlytics.on-demand.recorded-exceptions", Integer.toString(((AtomicInteger) exceptionCounts.recorded).get()));
        reporter.controller.setKey("com.crashlytics.on-demand.dropped-exceptions", Integer.toString(((AtomicInteger) exceptionCounts.dropped).get()));
        CrashController crashController = reporter.controller;
        Thread currentThread = Thread.currentThread();
        SettingsProvider settingsProvider = crashController.settingsProvider;
        // Without a settings provider the error is only logged as a warning and never handled.
        if (settingsProvider == null) {
            Log.w("FirebaseCrashlytics", "settingsProvider not set", (Throwable) null);
        } else {
            crashController.handleException(settingsProvider, currentThread, (FlutterError) this.argument, true);
        }
        return;
      }
      case 19: {
        storeTruncatedValue();
        return;
      }
      // Sends the channel object and message as a two-element list on the postMessage channel; a
      // null message fails the check before anything is sent.
      case 20: {
        ReplyCallback replyCallback = new ReplyCallback(2);
        JsChannel channel = (JsChannel) this.payload;
        ChannelApi channelArg = channel.api;
        String messageArg = (String) this.argument;
        Checks.checkNotNull(messageArg, "messageArg");
        Holder registrar = channelArg.registrar;
        registrar.getClass();
        Codec codec = registrar.getCodec();
        new BasicChannel((Messenger) registrar.target, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec, null, 1).send(Lists.listOf(channel, messageArg), new ReplyHandler(1, replyCallback));
        return;
      }
      // Any exception from the upload request is ignored, so the latch is counted down on every
      // path and a waiting thread is always released.
      case 21: {
        UploadScheduler scheduler = (UploadScheduler) this.payload;
        scheduler.getClass();
        try {
          Priority priority = Priority.HIGHEST;
          Destination destination = ((Destination) scheduler.transport.target).withPriority(priority);
          TransportService.getInstance().uploader.upload(destination, 1);
        } catch (Exception ignored) {
        }
        ((CountDownLatch) this.argument).countDown();
        return;
      }
      // This case and the ones after it only forward both slots to static helpers of the classes
      // they are cast to.
      case 22: {
        Long delay = (Long) this.argument;
        AppLovinFullscreenActivity.c((AppLovinFullscreenActivity) this.payload, delay);
        return;
      }
      case 23: {
        AppLovinFullscreenActivity.a((AppLovinFullscreenActivity) this.payload, (h2_2) this.argument);
        return;
      }
      case 24: {
        com.applovin.impl.adview.a_2.a((com.applovin.impl.adview.a_2) this.payload, (MotionEvent) this.argument);
        return;
      }
      case 25: {
        com.applovin.impl.adview.a_2.t((com.applovin.impl.adview.a_2) this.payload, (WebView) this.argument);
        return;
      }
      case 26: {
        com.applovin.impl.adview.a_2.p((com.applovin.impl.adview.a_2) this.payload, (AppLovinAd) this.argument);
        return;
      }
      case 27: {
        com.applovin.impl.sdk.nativeAd.b_2.e((com.applovin.impl.sdk.nativeAd.b_2) this.payload, (AppLovinNativeAdImpl) this.argument);
        return;
      }
      case 28: {
        ImageViewUtils.b((ImageView) this.payload, (Bitmap) this.argument);
        return;
      }
      default:
        AppLovinAdapterAdViewListener.a((AppLovinAdapterAdViewListener) this.payload, (AppLovinAd) this.argument);
    }
  }
}
