/*
 * Lets the user pick one of six licence classes and start a test for the class that is stored.
 * After creation, onPostCreate opens QuestionDatabase and sets AppConfig.mode from the stored
 * access level. Only when an access level exists does it load the theory test and highlight the
 * stored class. A click on a class view highlights that class and writes it to the database, and a
 * click on the class already stored launches ActivityTest first. Result code 33568327 is passed
 * back to the caller and finishes this screen, whether it comes from a dialog, the back button or
 * a child activity.
 */
package com.solnovia.nztheorytest;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityClasses extends Activity implements DialogCallback
{
  TextView actionBarTitle;
  /**
   * True only when onPostCreate found an access level; updateSelectedClass does nothing while it
   * is false.
   */
  boolean dataLoaded;
  /**
   * Created in onPostCreate, not onCreate, so onClicked relies on onPostCreate having already run;
   * closed in onDestroy.
   */
  public QuestionDatabase database;

  ViewClass class1View;
  ViewClass class2View;
  ViewClass class3View;
  ViewClass class4View;
  ViewClass class5View;
  ViewClass class6View;

  /**
   * Shows the larger image of whichever class is currently selected.
   */
  ImageView selectedClassImage;


  //*********************************************************************
  //
  //                    private void updateSelectedClass()
  //
  // Updates the screen to indicate the selected class.
  //
  //*********************************************************************************
  private void updateSelectedClass()
  {
    LicenceType classType;

    if(dataLoaded)
    {
      try
      {  
        // The test is reloaded before the class type is read. On failure the error is shown with
        // this activity as its callback, and the return leaves every view unhighlighted.
        database.loadTheoryTest();
      }
      catch(Exception ex)
      {
        (new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION, ex.getMessage())).showWithCallback(this,true);
        return;
      }

      try
      {
        classType = database.getClassType();
        // Only the stored class is restyled here; the other five views keep the look they were
        // inflated with.
        switch(classType)
        {
          case eLT_Class1:
            selectedClassImage.setImageResource(R.drawable.img_class1_selected);
            class1View.setBackgroundResource(R.drawable.shp_class_menu_selected);
            class1View.showFocused();
          break;

          case eLT_Class2:
            selectedClassImage.setImageResource(R.drawable.img_class2_selected);
            class2View.setBackgroundResource(R.drawable.shp_class_menu_selected);
            class2View.showFocused();
          break;

          case eLT_Class3:
            selectedClassImage.setImageResource(R.drawable.img_class3_selected);
            class3View.setBackgroundResource(R.drawable.shp_class_menu_selected);
            class3View.showFocused();
          break;

          case eLT_Class4:
            selectedClassImage.setImageResource(R.drawable.img_class4_selected);
            class4View.setBackgroundResource(R.drawable.shp_class_menu_selected);
            class4View.showFocused();
          break;

          case eLT_Class5:
            selectedClassImage.setImageResource(R.drawable.img_class5_selected);
            class5View.setBackgroundResource(R.drawable.shp_class_menu_selected);
            class5View.showFocused();
          break;

          case eLT_Class6:
            selectedClassImage.setImageResource(R.drawable.img_class6_selected);
            class6View.setBackgroundResource(R.drawable.shp_class_menu_selected);
            class6View.showFocused();
          break;
        }
      }
      catch(Exception ex)
      {
        (new DisplayableException(R.string.err_ACTIVITY_CLASSES, ex.getMessage())).showWithCallback(this,true);
      }
    }
  }

  //*********************************************************************
  //
  //                       private void launchTest()
  //
  // Goes to the test screen
  //
  //*********************************************************************************
  private void launchTest()
  {
    Intent toTest = new Intent(this,ActivityTest.class);

    // The request code is not checked in onActivityResult, which acts on the result code alone.
    startActivityForResult(toTest,33582493);
  }

  //*********************************************************************
  //
  //                        public void onDialogDismissed()
  //
  // Returns to the main menu.
  //
  //*********************************************************************************
  @Override
  public void onDialogDismissed()
  {
    // Uses the same result code as onClickedBackToMain and onActivityResult, so the caller sees
    // all three the same way.
    setResult(33568327);
    finish();
  }

  //*********************************************************************
  //
  //                   protected void onActivityResult()
  //
  // Returns to the main menu when a child activity asks for it.
  //
  //*********************************************************************************
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // Any other result code, including the cancelled result of a plain back press from the test,
    // leaves this screen open.
    switch(resultCode)
    {
      case 33568327: // Main menu selected, so return to main menu.
        setResult(33568327);
        finish();
        break;
    }
  }

  //*********************************************************************
  //
  //                    public void onClicked(View view)
  //
  // When any view is clicked, deselect it and select the view.
  //
  //*********************************************************************************
  public void onClicked(View view)
  {
    LicenceType classType;

    // Read before anything changes, so the test is launched only when the clicked view matches the
    // class stored before this click.
    classType = database.getClassType();
    // If the click is on the currently selected class, go to the test activity.
    switch(view.getId())
    {
      case R.id.class1:
        if(classType == LicenceType.eLT_Class1)
        {
          launchTest();
        }
        break;

      case R.id.class2:
        if(classType == LicenceType.eLT_Class2)
        {
          launchTest();
        }
        break;

      case R.id.class3:
        if(classType == LicenceType.eLT_Class3)
        {
          launchTest();
        }
        break;

      case R.id.class4:
        if(classType == LicenceType.eLT_Class4)
        {
          launchTest();
        }
        break;

      case R.id.class5:
        if(classType == LicenceType.eLT_Class5)
        {
          launchTest();
        }
        break;

      case R.id.class6:
        if(classType == LicenceType.eLT_Class6)
        {
          launchTest();
        }
        break;
    }

    // Launching the test does not return early. Every view is reset to the normal look, then the
    // clicked one is highlighted and its class stored again, so only the clicked class is
    // highlighted afterwards.
    class1View.setBackgroundResource(R.drawable.shp_class_menu);
    class2View.setBackgroundResource(R.drawable.shp_class_menu);
    class3View.setBackgroundResource(R.drawable.shp_class_menu);
    class4View.setBackgroundResource(R.drawable.shp_class_menu);
    class5View.setBackgroundResource(R.drawable.shp_class_menu);
    class6View.setBackgroundResource(R.drawable.shp_class_menu);
    class1View.showNormal();
    class2View.showNormal();
    class3View.showNormal();
    class4View.showNormal();
    class5View.showNormal();
    class6View.showNormal();
    try
    {
      switch(view.getId())
      {
        case R.id.class1xxx:
          selectedClassImage.setImageResource(R.drawable.img_class1_selected);
          class1View.setBackgroundResource(R.drawable.shp_class_menu_selected);
          class1View.showFocused();
          database.setClassType(LicenceType.eLT_Class1);
          break;

        case R.id.class1:
          selectedClassImage.setImageResource(R.drawable.img_class1_selected);
          class1View.setBackgroundResource(R.drawable.shp_class_menu_selected);
          class1View.showFocused();
          database.setClassType(LicenceType.eLT_Class1);
          break;

        case R.id.class2:
          selectedClassImage.setImageResource(R.drawable.img_class2_selected);
          class2View.setBackgroundResource(R.drawable.shp_class_menu_selected);
          class2View.showFocused();
          database.setClassType(LicenceType.eLT_Class2);
          break;

        case R.id.class3:
          selectedClassImage.setImageResource(R.drawable.img_class3_selected);
          class3View.setBackgroundResource(R.drawable.shp_class_menu_selected);
          class3View.showFocused();
          database.setClassType(LicenceType.eLT_Class3);
          break;

        case R.id.class4:
          selectedClassImage.setImageResource(R.drawable.img_class4_selected);
          class4View.setBackgroundResource(R.drawable.shp_class_menu_selected);
          class4View.showFocused();
          database.setClassType(LicenceType.eLT_Class4);
          break;

        case R.id.class5:
          selectedClassImage.setImageResource(R.drawable.img_class5_selected);
          class5View.setBackgroundResource(R.drawable.shp_class_menu_selected);
          class5View.showFocused();
          database.setClassType(LicenceType.eLT_Class5);
          break;

        case R.id.class6:
          selectedClassImage.setImageResource(R.drawable.img_class6_selected);
          class6View.setBackgroundResource(R.drawable.shp_class_menu_selected);
          class6View.showFocused();
          database.setClassType(LicenceType.eLT_Class6);
          break;
      }
    }
    catch(DisplayableException de)
    {
      // Only setClassType raises DisplayableException here, and by then the views have already
      // been restyled.
      de.show(this);
    }
  }

  //*********************************************************************
  //
  //                    public void onClickedBackToMain(View view)
  //
  // Return to previous activity
  //
  //*********************************************************************************
  public void onClickedBackToMain(View view)
  {
    setResult(33568327);
    finish();
  }

  //*********************************************************************
  //
  //                    public void onClickedToTest(View view)
  //
  // Go directly to test.
  //
  //*********************************************************************************
  public void onClickedToTest(View view)
  {
    // Skips the class check in onClicked and starts the test for whichever class is stored.
    launchTest();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Makes CrashHandler the default handler for uncaught exceptions on threads that have no
    // handler of their own.
    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

    setContentView(R.layout.activity_classes);

    actionBarTitle = (TextView)findViewById(R.id.txtABTitle);
    selectedClassImage = (ImageView)findViewById(R.id.imgSelectedClass);
    // Change the title to the local action bar title.
    actionBarTitle.setText(R.string.actionbar_text_classes);

    // The casts assume the layout declares these six ids as ViewClass views.
    class1View = (ViewClass)findViewById(R.id.class1);
    class2View = (ViewClass)findViewById(R.id.class2);
    class3View = (ViewClass)findViewById(R.id.class3);
    class4View = (ViewClass)findViewById(R.id.class4);
    class5View = (ViewClass)findViewById(R.id.class5);
    class6View = (ViewClass)findViewById(R.id.class6);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Returning true without inflating anything leaves the options menu empty.
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    // database is null only if onPostCreate never ran.
    if(database != null)
    {
      database.close();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState)
  {
    // onPostCreate runs after onCreate, so the views found there already exist when
    // updateSelectedClass restyles them.
    dataLoaded = false;
    database = new QuestionDatabase(this);

    // A live access level sets live mode, and every other value sets demo mode; this global is set
    // before the try, so loadAccessLevel is not covered by the catch below.
    if(database.loadAccessLevel() == RunMode.eRT_Live)
    {
      AppConfig.mode = GameMode.eGM_LIVE;
    }
    else
    {
      AppConfig.mode = GameMode.eGM_DEMO;
    }
    try
    {
      // The catch covers hasAccessLevel; updateSelectedClass handles its own exceptions.
      dataLoaded = (database.hasAccessLevel());

      updateSelectedClass();
    }
    catch(SQLiteException se)
    {
      (new DisplayableException(R.string.err_ACTIVITY_CLASSES, se.getMessage())).showWithCallback(this,true);
    }
    super.onPostCreate(savedInstanceState);
  }

}
