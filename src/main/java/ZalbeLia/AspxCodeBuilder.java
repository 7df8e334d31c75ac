/*
 * Code generator subclass whose only override reports its provider name.
 */
package ZalbeLia;

class AspxCodeBuilder extends CodeGenerator {

  @Override
  public String getProviderName() {
    return "ASPX Code Builder";
  }
}
