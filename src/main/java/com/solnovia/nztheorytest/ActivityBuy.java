package com.solnovia.nztheorytest;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Buy screen. Once billing is ready a buy click purchases the full question set; a purchase sets
 * up the live questions through the ActivationManager, which reports back through onResult and
 * shows its errors with this screen as their DialogCallback.
 */
public class ActivityBuy extends Activity implements BooleanCallback, DialogCallback
{
  ActivationManager activationManager = new ActivationManager(this,this);
  com.b.a.a.a.c billingHelper = null;
  Button btnBigBuy;
  Button btnBuy;
  boolean billingReady = false;

  //*********************************************************************************
  //                                      private Dialog createAlert()
  //
  // Builds dialog_alert with an error icon, the title and the message.
  //
  //*********************************************************************************
  private Dialog createAlert(int title, String message)
  {
    Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
    dialog.setContentView(R.layout.dialog_alert);
    ImageView iv = (ImageView)dialog.findViewById(R.id.imgADIcon);
    iv.setImageResource(R.drawable.ic_error);
    TextView tv = (TextView)dialog.findViewById(R.id.txtADTitle);
    tv.setText(title);
    tv = (TextView)dialog.findViewById(R.id.txtADMessage);
    tv.setText(message);
    return dialog;
  }

  //*********************************************************************************
  //                                      void showBillingError()
  //
  // Shows an alert indicating that the purchase failed.
  //
  //*********************************************************************************
  void showBillingError(int i, String str)
  {
    Dialog dialog = createAlert(R.string.google_play_billing_error_title,
        String.format(getString(R.string.google_play_billing_error_message), i, str));
    Button btn = (Button)dialog.findViewById(R.id.btnADClearOk);
    btn.setOnClickListener(new BuyDialogOkListener(this, dialog));
    dialog.setOnCancelListener(new BuyDialogDismissListener(this, dialog));
    if(!isFinishing())
    {
      dialog.show();
    }
  }

  //*********************************************************************************
  //                                      public void onClickedBuy(View view)
  //
  // Purchases the full question set once billing is ready.
  //
  //*********************************************************************************
  public void onClickedBuy(View view)
  {
    if(billingReady)
    {
      billingHelper.a(this, "com.solnovia.nztheorytest");
      return;
    }
    Dialog dialog = createAlert(R.string.activate_billing_not_ready_title,
        getString(R.string.activate_billing_not_ready_message));
    Button btn = (Button)dialog.findViewById(R.id.btnADClearOk);
    btn.setOnClickListener(new BuyDialogCloseListener(this, dialog));
    dialog.setOnCancelListener(new BuyDialogCancelListener(this, dialog));
    if(!isFinishing())
    {
      dialog.show();
    }
  }

  //****************************************************************************************************
  //                                     public void onResult(Boolean success)
  //
  // Returns to the main menu once the live questions are set up.
  //
  //****************************************************************************************************
  @Override
  public void onResult(Boolean success)
  {
    if(success)
    {
      setResult(33568327);
      finish();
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The billing helper sees each result first, as on the start screen.
    if(billingHelper != null)
    {
      billingHelper.a(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

    setContentView(R.layout.activity_buy);
    btnBigBuy = (Button)findViewById(R.id.btnBigBuy);
    btnBuy = (Button)findViewById(R.id.btnBuy);
    // Reports back through BuyCallback; b() there marks billing ready.
    billingHelper = new com.b.a.a.a.c(this, AppConfig.licenseKey, AppConfig.salt, new BuyCallback(this));
  }

  @Override
  protected void onDestroy()
  {
    if(billingHelper != null)
    {
      billingHelper.c();
    }
    super.onDestroy();
  }
}
