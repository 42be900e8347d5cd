package com.renvirix.bombalite.DataModels;

import java.util.ArrayList;

/**
 * Class Question represents a row of the QUESTIONS_xx table together with its answers.
 */
public class Question extends DbItem {

	private int id;
	private String question;
	private String category;
	private ArrayList<Answer> answers;

	/**
	 * Returns the columns read from the questions table.
	 * 
	 * @return Comma separated list of columns.
	 */
	public static String getColumnsList() {
		// Answers are not among these columns; they come from the answers table and are set with
		// setAnswers.
		return "id,question,category";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * Null until setAnswers is called.
	 */
	public ArrayList<Answer> getAnswers() {
		return answers;
	}

	public void setAnswers(ArrayList<Answer> answers) {
		this.answers = answers;
	}
}
