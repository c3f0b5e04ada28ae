/*
 * Shows an error screen built from the dialog_alert layout: an error icon, a fixed
 * unknown-exception title and the text of the "error" extra as the message. The activity serves as
 * its own OK click listener, and a click finishes it.
 */
package com.solnovia.nztheorytest;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Crash screen started by CrashHandler. It shows the message passed as the "error" extra; OK
 * closes it.
 */
public class ActivityError extends Activity implements View.OnClickListener
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.dialog_alert);
    ImageView iv = (ImageView)findViewById(R.id.imgADIcon);
    iv.setImageResource(R.drawable.ic_error);
    TextView tv = (TextView)findViewById(R.id.txtADTitle);
    tv.setText(R.string.err_unknown_exception);
    tv = (TextView)findViewById(R.id.txtADMessage);
    // If the "error" extra is missing, getStringExtra returns null and the message stays empty.
    tv.setText(getIntent().getStringExtra("error"));

    Button btn = (Button)findViewById(R.id.btnADClearOk);
    btn.setOnClickListener(this);
  }

  @Override
  public void onClick(View view)
  {
    finish();
  }
}
