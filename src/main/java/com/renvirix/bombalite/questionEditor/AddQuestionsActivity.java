/*
 * Form for writing a new question with a category and up to four answers, each with a radio button
 * marking it correct. saveQuestion gathers the non-empty answers and checks them along with the
 * question text. Only when every check passes does it store the question and show a saved or error
 * message. The category comes from the spinner through the selection callback this activity
 * implements.
 */
package com.renvirix.bombalite.questionEditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.renvirix.bombalite.DataModels.Answer;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Question;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;

import java.util.ArrayList;

public class AddQuestionsActivity extends Activity implements OnItemSelectedListener{

	/**
	 * Text of the last category picked in the spinner; it stays null until a selection is
	 * reported.
	 */
	private String category;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_questions);
		
		setSpinner();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void setSpinner(){
		Spinner spinner = (Spinner) findViewById(R.id.spn_category);
		
		   // Entries come from the question_categories_array resource, and the chosen entry's text
		   // becomes the category.
		   ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		            this, R.array.question_categories_array, android.R.layout.simple_spinner_item);
		    
		   adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		   spinner.setAdapter(adapter);	
		   spinner.setOnItemSelectedListener(this);
	}
	
	public void saveQuestion(View view){
		EditText questionField = (EditText) findViewById(R.id.inp_question);
		Question question = new Question();
		String questionText = questionField.getText().toString();
		question.setQuestion(questionText);
		question.setCategory(category);
		
		ArrayList<Answer> answers = getAnswersList();
		question.setAnswers(answers);
		
		// The check returns true when any rule fails, so the question is saved only when it
		// returns false.
		boolean isError = checkIfQuestionAndAnswersAreCorrect(answers, questionText);
		
		if (!isError){
			DataManipulator manipulator = new DataManipulator();
			boolean isSaved = manipulator.saveQuestion(question);

			showSavedError(isSaved);
		}
	}
	
	/**
	 * Builds answers only from fields that are not empty, pairing field i with radio button i. For
	 * example, with fields 1 and 3 filled and radio 3 checked, the list holds two answers, and the
	 * second is marked Y.
	 */
	private ArrayList<Answer> getAnswersList(){
		EditText[] answerFields = new EditText[4];
		answerFields[0] = (EditText) findViewById(R.id.inp_answer1);
		answerFields[1] = (EditText) findViewById(R.id.inp_answer2);
		answerFields[2] = (EditText) findViewById(R.id.inp_answer3);
		answerFields[3] = (EditText) findViewById(R.id.inp_answer4);
		
		RadioButton[] correctCheckboxes = new RadioButton[4];
		correctCheckboxes[0] = (RadioButton) findViewById(R.id.rad_answer1);
		correctCheckboxes[1] = (RadioButton) findViewById(R.id.rad_answer2);
		correctCheckboxes[2] = (RadioButton) findViewById(R.id.rad_answer3);
		correctCheckboxes[3] = (RadioButton) findViewById(R.id.rad_answer4);
		
		ArrayList<Answer> answers = new ArrayList<Answer>();
		
		for (int i = 0; i<4; i++){
			String answerText = answerFields[i].getText().toString();
			// Only an exact empty string is skipped, so a field holding only spaces still counts
			// as an answer.
			if (!answerText.equalsIgnoreCase("")){
				Answer answer = new Answer();
				answer.setAnswer(answerText);
				String correct;
				if (correctCheckboxes[i].isChecked()){
					correct = "Y";
				} else {
					correct = "N";
				}
				answer.setCorrect(correct);
				answers.add(answer);
			}
		}
		
		return answers;
	}
	
	/**
	 * All three checks run without stopping early, so each failing rule shows its own toast; a
	 * blank question with one unchecked answer shows three.
	 */
	private boolean checkIfQuestionAndAnswersAreCorrect(ArrayList<Answer> answers, String questionText){
		Toast errorMessage;
		boolean isError = false;

		int numberOfFilledAnswers = answers.size();
		boolean isCorrect = checkIfAtLeastOneAnswerCorrect(answers);

		if (!isCorrect) {
			errorMessage = Toast.makeText(this,
					R.string.error_correct_answers,
					Toast.LENGTH_SHORT);
			errorMessage.show();
			isError = true;
		}

		if (numberOfFilledAnswers < 2) {
			errorMessage = Toast.makeText(this,
					R.string.error_number_answers,
					Toast.LENGTH_SHORT);
			errorMessage.show();
			isError = true;
		}

		if (questionText.equalsIgnoreCase("")) {
			errorMessage = Toast.makeText(this,
					R.string.error_question_text,
					Toast.LENGTH_SHORT);
			errorMessage.show();
			isError = true;
		}
		
		return isError;
	}
	
	/**
	 * Only filled answers are checked, so a checked radio button beside an empty field does not
	 * count as a correct answer.
	 */
	private boolean checkIfAtLeastOneAnswerCorrect(ArrayList<Answer> answers){
		boolean isCorrect = false;
		for (Answer answer : answers){
			if (answer.getCorrect().equalsIgnoreCase("Y")){
				isCorrect = true;
			}
		}
		return isCorrect;
	}
	
	private void showSavedError(boolean isSaved){
		if (isSaved){
			GeneralTools.showSaved(this);
		} else {
			GeneralTools.showError(this);
		}
	}
	
	/**
	 * Opens the start menu without finishing this screen, unlike cleanForm.
	 */
	public void exit(View view){
		Intent startMenuIntent = new Intent(this, StartMenuActivity.class);
		startActivity(startMenuIntent);
	}
	
	/**
	 * Restarting the activity and finishing this one gives a blank form.
	 */
	public void cleanForm(View view){
		Intent addQuestionsIntent = new Intent(this, AddQuestionsActivity.class);
		startActivity(addQuestionsIntent);
		finish();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		category = parent.getItemAtPosition(pos).toString();
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
