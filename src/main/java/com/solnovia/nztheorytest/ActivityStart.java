package com.solnovia.nztheorytest;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Start screen. It reads and verifies the stored registration, then either opens the classes
 * screen or checks purchases before setting up live or demo data. It implements BooleanCallback so
 * that setup can report back through onResult, and DialogCallback for setup's error dialogs.
 */
public class ActivityStart extends Activity implements BooleanCallback, DialogCallback
{
  public GestureDetector gestureDetector;

  RunMode registrationType;

  com.b.a.a.a.c billingHelper = null;
  com.b.a.a.a.c fallbackBillingHelper = null;
  QuestionDatabase database = null;
  DTECheckBox autoMoveNextCheckBox;
  DTECheckBox hideAdvertsCheckBox;
  Context context;
  ImageButton settingsButton;
  /**
   * Built during construction with this activity as both arguments, before onCreate runs.
   */
  ActivationManager startController = new ActivationManager(this,this);
  private ImageView classesBackground;
  ProgressDialog purchaseProgress = null;
  int remainingDays;

  //*********************************************************************************
  //                                    private void refreshBackground()
  //
  // If locked, this method sets the background to the demo background, otherwise it
  // sets it to the unlocked background.
  //
  //*********************************************************************************
  private void refreshBackground()
  {
    // The run mode is read again first, so the background always matches the stored access level.
    refreshRegistration();
    switch(registrationType)
    {
      case eRT_Live:
        if(classesBackground != null)
        {
          classesBackground.setImageResource(R.drawable.shp_classes_background_full);
        }
        break;

      case eRT_Demo:
      case eRT_None:
      // Anything other than eRT_Live, including values not listed, shows the demo background.
      default:
        if(classesBackground != null)
        {
          classesBackground.setImageResource(R.drawable.shp_classes_background_demo);
        }
        break;
    }
  }

  //*********************************************************************************
  //                                      private void showBillingError()
  //
  // Shows an alert indicating that billing service was unavailable.
  //
  //*********************************************************************************
  void showBillingError(int i, String str)
  {
    String strMessage;
    Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

    dialog.setContentView(R.layout.dialog_alert);
    ImageView iv = (ImageView)dialog.findViewById(R.id.imgADIcon);
    iv.setImageResource(R.drawable.ic_error);
    TextView tv = (TextView)dialog.findViewById(R.id.txtADTitle);
    tv.setText(R.string.google_play_billing_error_title);
    tv = (TextView)dialog.findViewById(R.id.txtADMessage);
    // With no registration the sample-loaded message variant is used.
    if(registrationType == RunMode.eRT_None)
    {
      strMessage = getResources().getString(R.string.google_play_billing_error_message_sample_loaded);
    }
    else
    {
      strMessage = getResources().getString(R.string.google_play_billing_error_message);
    }
    // Both message strings take the int first and then the string.
    str = String.format(strMessage,i, str);
    tv.setText(str);

    Button btn = (Button)dialog.findViewById(R.id.btnADClearOk);
    btn.setOnClickListener(new StartDemoButtonListener(this,dialog));
    dialog.setOnCancelListener(new StartDemoDismissListener(this, dialog));

    dialog.show();
  }

  //*********************************************************************************
  //                                      void saveSettings(Boolean autoMoveNext, Boolean hideAdverts)
  //
  // Saves the check box results.
  //
  //*********************************************************************************
  void saveSettings(Boolean autoMoveNext, Boolean hideAdverts)
  {
    AppConfig.savePreferences(this, autoMoveNext, hideAdverts);
  }

  //*********************************************************************************
  //                                         void onStartClicked()
  //
  // Runs the start checks and moves on when they all pass.
  //
  //*********************************************************************************
  final void onStartClicked()
  {
    // Reads the run mode fresh, recreating the database if it was released.
    refreshRegistration();
    // The checks run in order and stop at the first false. Each failing check shows its own
    // dialog, and that dialog's listeners decide the next step.
    if(checkDemoEligibility() && confirmQuestionUpdate() && checkValidation())
    {
      proceedToNext();
      // Closed once the next step has started. refreshRegistration creates a new instance on its
      // next call.
      releaseDatabase();
    }
  }

  //*********************************************************************************
  //                                   private void refreshRegistration()
  //
  // Refresh the run mode according to the database.
  //
  //*********************************************************************************
  private void refreshRegistration()
  {
    if(database == null)
    {
      database = new QuestionDatabase(this);
    }

    registrationType = database.loadAccessLevel();
  }

  //*********************************************************************************
  //                                       private Boolean checkDemoEligibility()
  //
  // Checks that a demo database is not from an outdated version.
  //
  //*********************************************************************************
  private Boolean checkDemoEligibility()
  {
    // Only demo databases are checked here; live and unregistered ones pass.
    if(registrationType == RunMode.eRT_Demo)
    {
      // Check if version has expired on this database.
      remainingDays = database.loadAppVersion();
      // A demo database with appVersion below 18 is deleted and the mode drops to eRT_None, so
      // later code treats the user as unregistered.
      if(database.appVersion < 18)
      {
        // Delete database and fall back to no registration.
        database.deleteDatabase();
        registrationType = RunMode.eRT_None;
        showNewSampleDialog();

        return false;
      }
    }
    return true;
  }

  //*********************************************************************************
  //                                         private Boolean confirmQuestionUpdate()
  //
  // Asks the user to update the questions when the database holds an older set.
  //
  //*********************************************************************************
  private Boolean confirmQuestionUpdate()
  {
    // Unregistered users have no stored questions to update and pass.
    if(registrationType != RunMode.eRT_None)
    {
      // Any versionCode other than 2, older or newer, triggers the prompt.
      if(2 != database.versionCode)
      {
        TextView tv;
        //
        //Confirm with the user if they want to update the database.
        //-------------------------------------------------------------------------
        Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.dialog_clear_questions);
        tv = (TextView)dialog.findViewById(R.id.txtClearQuestionTitle);
        tv.setText(R.string.start_dlgTitleUpdateQuestions);
        tv = (TextView)dialog.findViewById(R.id.txtClearQuestion);
        tv.setText(getString(R.string.start_dlgTitleUpgradeQuestionsMessage));

        Button btn = (Button)dialog.findViewById(R.id.btnClearNO);
        Button btnYES = (Button)dialog.findViewById(R.id.btnClearYES);
        //
        //If no is clicked.
        //--------------------------------------------------------------------------
        btn.setOnClickListener(new StartDialogOkListener(this,dialog));

        //
        // When yes is clicked.
        //----------------------------------------------------------------------------
        btnYES.setOnClickListener(new StartDialogResetListener(this,dialog));
        //
        // If user clicks outside box.
        //------------------------------------------------------------------------
        dialog.setOnCancelListener(new StartDialogCancelListener(this,dialog));

        // Showing a dialog for an activity that is finishing can fail for lack of a window, so it
        // is only shown while the activity is live.
        if(!isFinishing())
        {
          dialog.show();
        }
        // Returns false whatever the answer. The yes, no and cancel listeners decide what follows.
        return false;
      }
    }
    return true;
  }

  //*********************************************************************************
  //                                         final Boolean checkValidation()
  //
  // Checks that the stored verification matches this installation.
  //
  //*********************************************************************************
  final Boolean checkValidation()
  {
    String str;

    if(registrationType != RunMode.eRT_None)
    {
      str = InstallationId.getInstallationId(this);
      String verification = database.getVerification();
      // The stored verification must equal this installation's id or the literal "NO VALIDATION".
      // Anything else deletes the database and falls back to unregistered.
      if(!verification.equals(str) && !verification.equals("NO VALIDATION"))
      {
        // Delete database and fall back to no registration.
        database.deleteDatabase();
        registrationType = RunMode.eRT_None;
        showInvalidVerificationDialog();

        return false;
      }
    }
    return true;
  }

  //*********************************************************************************
  //                                       final void proceedToNext()
  //
  // Checks purchases when unregistered, otherwise opens the classes screen.
  //
  //*********************************************************************************
  final void proceedToNext()
  {
    // Unregistered users go through the purchase check, which runs in a background task. Everyone
    // else opens the classes screen directly.
    if(registrationType == RunMode.eRT_None)
    {
      checkPurchases();
      return;
    }
    openClasses();
  }

  //*********************************************************************************
  //                                       final void releaseDatabase()
  //
  // Closes and releases the database.
  //
  //*********************************************************************************
  final void releaseDatabase()
  {
    if(database != null)
    {
      database.close();
      // Nulled so that refreshRegistration knows to create a new instance.
      database = null;
    }
  }

  //*********************************************************************************
  //                                      private void showNewSampleDialog()
  //
  // Shows a message indicating that the sample questions have been updated.
  //
  //*********************************************************************************
  private void showNewSampleDialog()
  {
    String strTitle;
    String strMessage;
    TextView tv;

    // Checked twice: before building the dialog and again just before showing it.
    if(!isFinishing())
    {
      strTitle = getString(R.string.start_dlgTitleNewSampleQuestions);
      strMessage = getString(R.string.start_dlgTitleNewSampleQuestionsMessage);

      Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
      dialog.setContentView(R.layout.dialog_alert);
      ImageView iv = (ImageView)dialog.findViewById(R.id.imgADIcon);
      iv.setImageResource(R.drawable.ic_exclamation);
      tv = (TextView)dialog.findViewById(R.id.txtADTitle);
      tv.setText(strTitle);
      tv = (TextView)dialog.findViewById(R.id.txtADMessage);
      tv.setText(strMessage);

      Button btnYES = (Button)dialog.findViewById(R.id.btnADClearOk);
      btnYES.setOnClickListener(new StartDemoClickListener(this,dialog));
      dialog.setOnCancelListener(new StartDemoCancelListener(this,dialog));
      if(!isFinishing())
      {
        dialog.show();
      }
    }
  }

  //*********************************************************************************
  //                                      private void showInvalidVerificationDialog()
  //
  // Shows a message indicating that the device and code do not match.
  //
  //*********************************************************************************
  private void showInvalidVerificationDialog()
  {
    String strTitle;
    String strMessage;
    TextView tv;

    if(!isFinishing())
    {
      strTitle = getString(R.string.start_dlgInvalidVerificationTitle);
      strMessage = getString(R.string.start_dlgInvalidVerificationMessage);

      Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
      dialog.setContentView(R.layout.dialog_alert);
      ImageView iv = (ImageView)dialog.findViewById(R.id.imgADIcon);
      iv.setImageResource(R.drawable.ic_exclamation);
      tv = (TextView)dialog.findViewById(R.id.txtADTitle);
      tv.setText(strTitle);
      tv = (TextView)dialog.findViewById(R.id.txtADMessage);
      tv.setText(strMessage);

      Button btnYES = (Button)dialog.findViewById(R.id.btnADClearOk);
      btnYES.setOnClickListener(new StartDialogRetryListener(this,dialog));
      dialog.setOnCancelListener(new StartDismissCancelListener(this,dialog));
      if(!isFinishing())
      {
        dialog.show();
      }
    }
  }

  //*********************************************************************************
  //                                       final void checkPurchases()
  //
  // Shows a progress dialog and starts checking the purchases.
  //
  //*********************************************************************************
  final void checkPurchases()
  {
    if(!isFinishing())
    {
      // When checkFreeSpace returns false, nothing further happens here.
      if(startController.checkFreeSpace())
      {
        // When this check returns false, the Play services error is shown and no task is started.
        if (!com.b.a.a.a.c.a(this))
        {
          showPlayServiceError();
        } else
        {
          purchaseProgress = new ProgressDialog(this);
          purchaseProgress.setMessage(getString(R.string.dlg_checking_purchases));
          purchaseProgress.setIndeterminate(false);
          purchaseProgress.setIndeterminateDrawable(ContextCompat.getDrawable(this, R.drawable.shp_progress_dialog));
          purchaseProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          purchaseProgress.setInverseBackgroundForced(true);
          // The task below still runs even if the progress dialog was not shown.
          if(!isFinishing())
          {
            purchaseProgress.show();
          }

          (new SplashTask(this)).execute(new Context[]{this});
        }
      }
    }
  }

  //*********************************************************************************
  //                                     private void showPlayServiceError()
  //
  // Error message to inform the user that the google play service is absent.
  //
  //*********************************************************************************
  private void showPlayServiceError()
  {
    Dialog dialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    dialog.setContentView(R.layout.dialog_alert);
    ImageView iv = (ImageView)dialog.findViewById(R.id.imgADIcon);
    iv.setImageResource(R.drawable.ic_error);
    TextView tv = (TextView)dialog.findViewById(R.id.txtADTitle);
    tv.setText(R.string.google_play_service_unavailable_title);
    tv = (TextView)dialog.findViewById(R.id.txtADMessage);
    if(registrationType == RunMode.eRT_None)
    {
      tv.setText(R.string.google_play_service_unavailable_install_demo);
    }
    else
    {
      tv.setText(R.string.google_play_service_unavailable);
    }

    Button btn = (Button)dialog.findViewById(R.id.btnADClearOk);
    btn.setOnClickListener(new StartDemoButtonListener(this, dialog));
    dialog.setOnCancelListener(new StartDemoDismissListener(this, dialog));

    dialog.show();
  }
   //*********************************************************************************
  //                                         final void initBilling()
  //
  // Creates the billing helper, or dismisses the progress dialog when finishing.
  //
  //*********************************************************************************
  final void initBilling()
  {
    if(!this.isFinishing())
    {
      // Only created while the activity is live; it reports back through ServiceCallback.
      billingHelper = new com.b.a.a.a.c(this, AppConfig.licenseKey, AppConfig.salt, new ServiceCallback(this));
    }
    else
    {
      // When finishing, no helper is created, and the progress dialog opened in checkPurchases is
      // closed here instead.
      purchaseProgress.dismiss();
    }
  }

  //*********************************************************************************
  //                                       final void restorePurchases()
  //
  // Starts the full or the demo setup according to the purchase state.
  //
  //*********************************************************************************
  final void restorePurchases()
  {
    if(!isFinishing())
    {
      // A true result for the app's package id starts live setup, whatever the stored mode.
      if(billingHelper.a("com.solnovia.nztheorytest"))
      {
        AppConfig.mode = GameMode.eGM_LIVE;
        startController.action = StartMode.eAA_START_LIVE;
        startController.startSetup();
      }
      else
      {
        // A live registration without that result is deleted and downgraded, so it falls into the
        // demo branch below. A demo registration starts no setup here.
        if (registrationType == RunMode.eRT_Live)
        {
          database.deleteDatabase();        //Delete database and start as demo.
          registrationType = RunMode.eRT_None;
        }
        if (registrationType == RunMode.eRT_None)
        {
          AppConfig.mode = GameMode.eGM_DEMO;
          startController.action = StartMode.eAA_START_DEMO;
          startController.startSetup();
        }
      }
    }
  }

  //*********************************************************************************
  //                                         private void openClasses()
  //
  // Opens the activity where users can select classes.
  //
  //*********************************************************************************
  private void openClasses()
  {
    Intent toClasses;

    if(!isFinishing())
    {
      toClasses = new Intent(this, ActivityClasses.class);

      startActivity(toClasses);
    }
  }

  //****************************************************************************************************
  //                                     public void onResult(Boolean success)
  //
  // Opens the classes screen on success.
  //
  //****************************************************************************************************
  @Override
  public void onResult(Boolean success)
  {
    // A failed setup leaves the user on this screen.
    if(success)
    {
      openClasses();
    }
  }

  //****************************************************************************************************
  //                                     public void onDialogDismissed()
  //
  // Closes a setup error.
  //
  //****************************************************************************************************
  @Override
  public void onDialogDismissed()
  {
    // As after a failed setup, the user stays on this screen.
  }

  //****************************************************************************************************
  //                                     protected void onActivityResult()
  //
  // Passes results to the billing helpers first, then handles the screen results.
  //
  //****************************************************************************************************
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Each helper sees the result first. When either returns true, the screen result codes below
    // are not examined.
    if((billingHelper != null) && (billingHelper.a(requestCode,resultCode,data)))
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
    else if((fallbackBillingHelper != null) && (fallbackBillingHelper.a(requestCode,resultCode,data)))
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
    else
    {
      switch(resultCode)
      {
        // A child screen returned to the main menu. The run mode may have changed, so the
        // background is refreshed.
        case 33568327:
          refreshBackground();
          break;

        // 33582493 closes this screen as well.
        case 33582493:
          finish();
          break;
      }
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  //****************************************************************************************************
  //                                     public void onClickedMain(View view)
  //
  // Handles the start and quit buttons.
  //
  //****************************************************************************************************
  public void onClickedMain(View view)
  {
    // Two views each act as start and as quit.
    switch(view.getId())
    {
      case R.id.btnStartImage:
      case R.id.btnMainStart:
        onStartClicked();
        break;

      case R.id.imgDTELogo:
      case R.id.btnMainQuit:
        finish();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

    // Set before any dialog is built, because several dialogs use context rather than this.
    context = this;
    setContentView(R.layout.activity_start);
    gestureDetector = new GestureDetector(this, new StartSwipeGestureListener(this));
    ImageView imgPoster = (ImageView)findViewById(R.id.imgPoster);
    classesBackground = (ImageView)findViewById(R.id.imgClassesDemoFull);
    imgPoster.setOnTouchListener(new StartTouchListener(this));
    classesBackground.setOnTouchListener(new StartViewTouchListener(this));
    // Preferences are loaded before the first background refresh.
    AppConfig.loadPreferences(this);
    refreshBackground();
    settingsButton = (ImageButton)findViewById(R.id.btnToolsSettings);
    // The layout may not contain the settings button, so the listener is attached only when the
    // button is found.
    if(settingsButton != null)
    {
      settingsButton.setOnClickListener(new ToolsSettingsClickListener(this));
    }
  }

  @Override
  protected void onDestroy()
  {
    // The helpers' c() runs before super.onDestroy, and the database is released last.
    if(billingHelper != null)
    {
      billingHelper.c();
    }
    if(fallbackBillingHelper != null)
    {
      fallbackBillingHelper.c();
    }
    super.onDestroy();
    releaseDatabase();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Refreshed on every resume so that returning from other screens shows the current run mode.
    refreshBackground();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }
}
