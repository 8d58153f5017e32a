// Stand-in for a UPI payment SDK's transaction result (the SDK is not served by Maven Central).
package transactionmodel;

public final class TransactionResult {
}
