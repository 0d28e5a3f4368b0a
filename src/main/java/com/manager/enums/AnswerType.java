/*
 * Three content kinds an answer can belong to: post, wiki and question.
 */
package com.manager.enums;

public enum AnswerType {
	post,wiki,question;
}
