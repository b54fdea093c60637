/*
 * Holds one package-visible FoodParser, created with each holder instance.
 */
package com.torravel.health.domain.food.parser;

/**Desc：食物Parser
 */
public class FoodParserHolder {
    FoodParser foodParser = new FoodParser();

}
