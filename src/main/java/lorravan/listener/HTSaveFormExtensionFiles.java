/*
 * Hook for storing a FormExtensionFiles object; the nested default implementation does nothing,
 * for callers that need no saving.
 */
package lorravan.listener;

import lorravan.com.componentlibrary.entity.FormExtensionFiles;

public interface HTSaveFormExtensionFiles {
    void saveFormExtension(FormExtensionFiles  mFormExtensionFiles);

    ///默认空实现
    class DefaultHTSaveFormExtensionFiles implements HTSaveFormExtensionFiles {

        @Override
        public void saveFormExtension(FormExtensionFiles  mFormExtensionFiles) {

        }
    }
}
