// Stand-in for a UPI payment SDK's transaction listener (the SDK is not served by Maven Central).
package transaction;

import transactionmodel.TransactionResult;

public interface TransactionCallback {
    void onTransactionCompleted(TransactionResult transactionResult);

    void onTransactionCancelled();
}
