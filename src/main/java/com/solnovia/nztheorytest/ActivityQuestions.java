/*
 * Shows the questions of the current class one per page in a ViewPager, with a pie chart and a
 * pass-over-total text for the question type. onCreate opens QuestionDatabase. When an access
 * level exists, it loads the theory test, the type statistics, the heading and the class image. It
 * then builds QuestionPagerAdapter over the same database, restores the last question, and
 * attaches the page change listener and the page transformer last. Result code 33568327 from a
 * child activity is passed up and finishes this screen.
 */
package com.solnovia.nztheorytest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class ActivityQuestions extends Activity
{
  TextView subHeading;
  ImageButton classButton;
  ViewPager pager;
  QuestionPagerAdapter pagerAdapter;
  public QuestionDatabase database;
  private TextView resultText;
  ViewPieChart pieChart;
  Button nextButton;
  Button previousButton;

  static float minPageScale = 0.75f;

  //*********************************************************************
  //
  //                             private void updateResultDisplay()
  //
  // Updates the display containing the result digits.
  //
  //*********************************************************************************
  private void updateResultDisplay()
  {
    // The pie chart takes the total, pass and fail counts, while the text shows only pass and
    // total. For example, 12 passed of 20 formats the resource with the strings 12 and 20. The
    // counts are those last read by loadQuestionTypeStats.
    pieChart.setValues(database.typeTotalCount,database.typePassCount,database.typeFailCount);

    resultText.setText(String.format(getResources().getString(R.string.question_pass_total),
        String.valueOf(database.typePassCount),String.valueOf(database.typeTotalCount)));
  }

  //*********************************************************************
  //
  //                 private void closeScreen()
  //
  // Closes the screen.
  //
  //*********************************************************************************
  private void closeScreen()
  {
    finish();
  }

  //*********************************************************************
  //
  //                    public void resetProgress()
  //
  // Resets the progress report.
  //
  //*********************************************************************************
  public void resetProgress()
  {
    try
    {
      // If the reload fails, the display is left as it was rather than redrawn with counts that
      // may not have been refreshed.
      database.loadQuestionTypeStats();
    }
    catch(DisplayableException de)
    {
      de.show(this);
      return;
    }
    updateResultDisplay();
  }

  //*********************************************************************
  //
  //                         public void goToNextPage()
  //
  // Move to the next page.
  //
  //*********************************************************************************
  public void goToNextPage()
  {
    // ViewPager clamps the position to the adapter's range, so on the last page the pager stays
    // where it is.
    pager.setCurrentItem(pager.getCurrentItem()+1,true);
  }

  //*********************************************************************
  //
  //                   public void launchBuy()
  //
  // Starts the buy activity.
  //
  //*********************************************************************************
  public void launchBuy()
  {
    Intent toBuy = new Intent(this,ActivityBuy.class);

    // The request code is not checked on return; onActivityResult acts on the result code only.
    startActivityForResult(toBuy,33568327);
  }

  //*********************************************************************
  //
  //                         public void saveCurrentPage()
  //
  // Save the position.
  //
  //*********************************************************************************
  public void saveCurrentPage()
  {
    try
    {
      // Errors are shown here rather than passed to the caller.
      database.setLastQuestion(pager.getCurrentItem());
    }
    catch(DisplayableException de)
    {
      de.show(this);
    }
  }

  //*********************************************************************
  //
  //                    protected void onActivityResult()
  //
  // Returns to the main menu when a child activity asks for it.
  //
  //*********************************************************************************
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    switch(resultCode)
    {
      // Passing the same code up lets each activity in the chain finish in turn.
      case 33568327:
        setResult(33568327);
        finish();
        break;
    }
  }


  //*********************************************************************
  //
  //				public void onClickNext(View view)
  //
  // Moves to the next page.
  //
  //*********************************************************************************
  public void onClickNext(View view)
  {
    pager.setCurrentItem(pager.getCurrentItem()+1,true);
  }

  //*********************************************************************
  //
  //				public void onClickPrevious(View view)
  //
  // Moves to the previous page.
  //
  //*********************************************************************************
  public void onClickPrevious(View view)
  {
    // On the first page, ViewPager clamps the position to 0.
    pager.setCurrentItem(pager.getCurrentItem()-1,true);
  }

   //*********************************************************************
  //
  //				public void onClickedBackToTest(View view)
  //
  // Closes the screen and returns to the previous activity.
  //
  //*********************************************************************************
  public void onClickedBackToTest(View view)
  {
    closeScreen();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

    setContentView(R.layout.activity_questions);

    pager = (ViewPager)findViewById(R.id.pager);

    TextView heading = (TextView)findViewById(R.id.txtHeading);
    subHeading = (TextView)findViewById(R.id.txtSubHeading);
    classButton = (ImageButton)findViewById(R.id.imgClassButton);
    classButton.setOnClickListener(new QuestionsBackListener(this));
    resultText = (TextView)findViewById(R.id.txtABResult);
    pieChart = (ViewPieChart)findViewById(R.id.vwABPieGraph);
    nextButton = (Button)findViewById(R.id.btnNextQuestion);
    previousButton = (Button)findViewById(R.id.btnPreviousQuestion);

    // Created here and used by the adapter below even when no access level exists.
    database = new QuestionDatabase(this);

    // Without an access level, no test or statistics are loaded, and the heading, results and
    // class image keep their layout values.
    if(database.hasAccessLevel())
    {
      try
      {
        // Load the data and then the question type statistics.
        database.loadTheoryTest();
        // The statistics must be loaded before updateResultDisplay reads their counts.
        database.loadQuestionTypeStats();
        updateResultDisplay();
        // Set the heading string.
        heading.setText(database.getSubMenuName());
        LicenceType classType = database.getClassType();
        switch(classType)
        {
          case eLT_Class1:
            classButton.setImageResource(R.drawable.img_class1_selected);
            break;

          case eLT_Class2:
            classButton.setImageResource(R.drawable.img_class2_selected);
            break;

          case eLT_Class3:
            classButton.setImageResource(R.drawable.img_class3_selected);
            break;

          case eLT_Class4:
            classButton.setImageResource(R.drawable.img_class4_selected);
            break;

          case eLT_Class5:
            classButton.setImageResource(R.drawable.img_class5_selected);
            break;

          case eLT_Class6:
            classButton.setImageResource(R.drawable.img_class6_selected);
            break;
        }
      }
      catch(DisplayableException ex)
      {
        ex.show(this);
      }
    }
    try
    {
      // The adapter is given the same database that this activity closes in onDestroy.
      pagerAdapter = new QuestionPagerAdapter(getFragmentManager(),this,database, false);

      pager.setAdapter(pagerAdapter);

      // The stored last question is offset by the adapter's virtual count to get the pager
      // position. For example, a stored 3 with a virtual count of 10 gives position 13.
      int currentQuestion = database.getLastQuestion()+pagerAdapter.getVirtualCount();
      pager.setCurrentItem(currentQuestion,false);

      // A null sub type hides the sub heading instead of showing empty text.
      String strHeadingText = pagerAdapter.getQuestionSubType(currentQuestion);
      if(strHeadingText != null)
      {
        subHeading.setVisibility(View.VISIBLE);
        subHeading.setText(strHeadingText);
      }
      else
      {
        subHeading.setVisibility(View.GONE);
      }

      // Reread from the pager, since setCurrentItem may have clamped the requested position.
      currentQuestion = pager.getCurrentItem();
      if(currentQuestion == 99999)
      {
        nextButton.setEnabled(false);
      }
      else
      {
        // At position 0 only the previous button is disabled. The else branch enables both, and in
        // every other case the buttons keep their layout state.
        if (currentQuestion == 0)
        {
          previousButton.setEnabled(false);
        } else
        {
          nextButton.setEnabled(true);
          previousButton.setEnabled(true);
        }
      }
    }
    catch(DisplayableException de)
    {
      de.show(this);
      // Returning here means the page change listener and the page transformer are never attached.
      return;
    }

    // Attached after the initial setCurrentItem, so the listener is not called for the restored
    // position.
    pager.addOnPageChangeListener(new QuestionPageChangeListener(this));
    pager.setPageTransformer(false, new CardPageTransformer(this));


  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);
    MenuItem quit = menu.findItem(R.id.action_quit);

    // The quit item is inflated but hidden, and onOptionsItemSelected consumes it without action
    // if it is ever chosen.
    quit.setVisible(false);
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();

    if(database != null)
    {
      database.close();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();

    if (id == R.id.action_quit)
    {
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

}
