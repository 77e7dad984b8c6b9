/*
 * Declares a public class with no fields or methods, so it carries no data.
 */
package com.velroto.sijin.award.javabean;

public class AwardRankCenterBean {
}
