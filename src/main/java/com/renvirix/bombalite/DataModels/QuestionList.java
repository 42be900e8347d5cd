package com.renvirix.bombalite.DataModels;

import java.util.ArrayList;

/**
 * Class QuestionList used to hold the current list of questions.
 */
public abstract class QuestionList {
	
	/**
	 * Attribute questionList to remember current questions list.
	 */
	public static ArrayList<Question> questionList = new ArrayList<Question>();
	
	
}
