/*
 * Hosts one of four question-and-answer fragments in R.id.qa_fl, chosen by the "send_fragmenttype"
 * extra, and shows the "send_title" extra as its title. initViews reads all extras before the
 * switch, because the numeric id and max are passed into the result and info fragments. An unknown
 * or missing type adds no fragment but still wires the back button and sets the title. The
 * exam-list screen relaunches this same activity with the type "MyExamlistFragment".
 */
package com.smart.core.QAsystem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.chuzhou.R;
import com.smart.core.base.RxBaseActivity;

public class QATypeActivity extends RxBaseActivity {

  private String title;
  @BindView(R.id.back)
  public View back;
  @BindView(com.smart.photo.R.id.title)
  public TextView titleview;
  /**
   * Filled from "send_int", and 0 when that extra is absent, as in the launch from my_turn, which
   * sends no id.
   */
  private int id = 0;
  /**
   * Filled from "send_int_string" and used only by ExamResultFragment.
   */
  private int max = 0;
  private String type;

  @Override
  public int getLayoutId() {
    return R.layout.activity_qatype;
  }

  @Override
  public void initToolBar() {

  }

  @SuppressLint("RestrictedApi")
  @Override
  public void initViews(Bundle savedInstanceState) {
    title = getIntent().getExtras().getString("send_title", "");
    id = getIntent().getExtras().getInt("send_int", 0);
    type = getIntent().getExtras().getString("send_fragmenttype", "");
    max = getIntent().getExtras().getInt("send_int_string", 0);
    // Bundle.getString with a default returns "" instead of null when the key is missing, so the
    // switch does not receive a null string from this call.
    switch (type) {
      case "ExamlistFragment": {
        ExamlistFragment examlistFragment = new ExamlistFragment();
        getSupportFragmentManager().openTransaction().replace(R.id.qa_fl, examlistFragment).commit();
        // The exam list's title bar leads to the user's own exams, which this host shows as
        // "MyExamlistFragment".
        View my_turn = findViewById(R.id.my_turn);
        my_turn.setVisibility(View.VISIBLE);
        my_turn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Each tap starts a new instance on top of this one, and the back button's finish() in
            // that instance returns here.
            Intent intent = new Intent(QATypeActivity.this, QATypeActivity.class);
            intent.putExtra("send_title", "我的答题");
            intent.putExtra("send_fragmenttype", "MyExamlistFragment");
            startActivity(intent);
          }
        });
      }
      break;
      case "MyExamlistFragment": {
        MyExamlistFragment myExamlistFragment = MyExamlistFragment.newInstance();
        getSupportFragmentManager().openTransaction().replace(R.id.qa_fl, myExamlistFragment).commit();

      }
      break;
      case "ExamResultFragment": {
        ExamResultFragment examResultFragment = ExamResultFragment.newInstance(id,max,false);
        getSupportFragmentManager().openTransaction().replace(R.id.qa_fl, examResultFragment).commit();
      }
      break;
      case "ExamInfoFragment": {
        ExamInfoFragment examInfoFragment = ExamInfoFragment.newInstance(id,false);
        getSupportFragmentManager().openTransaction().replace(R.id.qa_fl, examInfoFragment).commit();
      }
      break;
      default:
        break;
    }
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    titleview.setText(title);

  }

  @Override
  public void loadData() {

  }

  @Override
  public void finishLoadData() {

  }

  @Override
  public void finishLoadMoreData() {

  }
}
