package app.analytics;

public abstract class anL2z2JWVACwOSoR1CfD extends LambdaBase {
    public anL2z2JWVACwOSoR1CfD(int arity) {
        super(arity);
    }
}
