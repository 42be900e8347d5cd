package com.renvirix.bombalite.DataModels;

/**
 * Class Answer represents a row of the ANSWERS_xx table.
 */
public class Answer extends DbItem {

	private int id;
	private String answer;
	/**
	 * Kept as text rather than a boolean, so checks compare it with "Y".
	 */
	private String correct;
	private int questionId;

	/**
	 * Returns the columns read from the answers table.
	 * 
	 * @return Comma separated list of columns.
	 */
	public static String getColumnsList() {
		// These names must match the ANSWERS_xx columns, or a query built from this list fails.
		return "id,answer,correct,questionId";
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	/**
	 * @return "Y" for the correct answer, "N" otherwise.
	 */
	public String getCorrect() {
		return correct;
	}

	public void setCorrect(String correct) {
		this.correct = correct;
	}

	public int getQuestionId() {
		return questionId;
	}

	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
}
