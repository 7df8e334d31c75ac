package ZalbeLia;

class AspxCodeBuilder extends CodeBuilderBase {

  @Override
  public String getProviderName() {
    return "ASPX Code Builder";
  }
}
